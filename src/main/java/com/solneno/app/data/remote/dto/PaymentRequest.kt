/*
 * Serializable payment body for one party, with snake_case JSON keys mapped onto Kotlin
 * properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing payment_method becomes cash, and a missing note or client_uuid becomes
 * null.
 */
@Serializable
data class PaymentRequest(
    @SerialName("party_id") val partyId: Int,
    val type: String,
    val amount: Double,
    val date: String,
    @SerialName("payment_method") val paymentMethod: String = "cash",
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
