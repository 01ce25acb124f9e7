/*
 * Describes one pending plan entry read from JSON that uses snake_case keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON decode to an empty invoice number, a zero amount or a null plan and
 * date.
 */
@Serializable
data class PendingPlanDto(
    @SerialName("invoice_no") val invoiceNo: String = "",
    val plan: String? = null,
    val amount: Double = 0.0,
    @SerialName("applied_at") val appliedAt: String? = null,
)
