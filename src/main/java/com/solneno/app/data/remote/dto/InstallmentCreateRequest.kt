/*
 * Request body asking for a transaction to be split into installments, serialized with
 * kotlinx.serialization using snake_case keys for multi-word fields.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only transactionId and count must be given; interval falls back to "monthly" and the remaining
 * fields to null when omitted.
 */
@Serializable
data class InstallmentCreateRequest(
    @SerialName("transaction_id") val transactionId: Int,
    val count: Int,
    val interval: String = "monthly",
    @SerialName("start_date") val startDate: String? = null,
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
