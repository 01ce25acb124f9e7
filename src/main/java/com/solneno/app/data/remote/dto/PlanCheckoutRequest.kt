/*
 * Request body for a plan checkout, serialized with kotlinx.serialization; senderNumber and trxId
 * use snake_case JSON keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only plan and gateway have no default; cycle falls back to "yearly" and the remaining optional
 * fields to null.
 */
@Serializable
data class PlanCheckoutRequest(
    val plan: String,
    val cycle: String = "yearly",
    val gateway: String,
    val method: String? = null,
    val coupon: String? = null,
    @SerialName("sender_number") val senderNumber: String? = null,
    @SerialName("trx_id") val trxId: String? = null,
    val note: String? = null,
)
