package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Bill-extras (due / loyalty / QR) for a slip. */
@Serializable
data class SlipExtrasDto(
    @SerialName("previous_due") val previousDue: Double = 0.0,
    @SerialName("party_balance") val partyBalance: Double = 0.0,
    @SerialName("party_qr") val partyQr: String = "",
    @SerialName("loyalty_on") val loyaltyOn: Boolean = false,
    @SerialName("points_earned") val pointsEarned: Int = 0,
    @SerialName("points_balance") val pointsBalance: Int = 0,
    @SerialName("points_value") val pointsValue: Double = 0.0,
)
