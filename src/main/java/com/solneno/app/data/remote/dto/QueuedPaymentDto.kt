/*
 * Serializable payment record read from JSON key client_uuid; missing fields default to an empty
 * id, zero amount, status queued and a null error.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QueuedPaymentDto(
    @SerialName("client_uuid") val clientUuid: String = "",
    val amount: Double = 0.0,
    val status: String = "queued",
    val error: String? = null,
)
