/*
 * Carries loyalty settings, mapping multiword fields to snake_case keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults, so an empty object decodes as disabled.
 */
@Serializable
data class LoyaltyConfig(
    val enabled: Boolean = false,
    @SerialName("earn_per") val earnPer: Double = 100.0,
    @SerialName("point_value") val pointValue: Double = 1.0,
    @SerialName("min_redeem") val minRedeem: Int = 0,
    @SerialName("expiry_days") val expiryDays: Int = 0
)
