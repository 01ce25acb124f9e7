/*
 * Serializable amount and count for one payment method; a missing amount or count decodes as zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PaymentSlice(
    val method: String,
    val amount: Double = 0.0,
    val count: Int = 0,
)
