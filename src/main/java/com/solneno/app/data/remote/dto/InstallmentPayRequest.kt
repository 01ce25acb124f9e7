/*
 * Serializable body with an amount and a payment method, which defaults to "cash" when not given.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstallmentPayRequest(
    val amount: Double,
    @SerialName("payment_method") val paymentMethod: String = "cash",
)
