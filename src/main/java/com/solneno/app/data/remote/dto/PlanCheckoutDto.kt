/*
 * Holds a plan checkout payload for kotlinx.serialization; absent fields take their defaults when
 * decoded.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key invoice_no maps to invoiceNo; the other keys use property names unchanged.
 */
@Serializable
data class PlanCheckoutDto(
    val paid: Boolean = false,
    @SerialName("invoice_no") val invoiceNo: String = "",
    val amount: Double = 0.0,
    val status: String = "",
)
