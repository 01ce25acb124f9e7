/*
 * Carries one offline payment as JSON with snake_case keys; only clientUuid and amount are
 * required, and method defaults to "cash".
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfflinePaymentDto(
    @SerialName("client_uuid") val clientUuid: String,
    @SerialName("party_id") val partyId: Int? = null,
    val amount: Double,
    val method: String = "cash",
    val note: String? = null,
    @SerialName("taken_at") val takenAt: String? = null,
)
