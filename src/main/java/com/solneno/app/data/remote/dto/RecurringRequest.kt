/*
 * Serializable request body for a recurring entry. The day of month (default 1) and the client
 * identifier use snake_case JSON keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecurringRequest(
    val title: String,
    val amount: Double,
    val category: String? = null,
    @SerialName("day_of_month") val dayOfMonth: Int = 1,
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
