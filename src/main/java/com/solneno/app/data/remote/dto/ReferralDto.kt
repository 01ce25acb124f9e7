package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Referral code and referral stats.
 */
@Serializable
data class ReferralDto(
    val code: String = "",
    val total: Int = 0,
    val rewarded: Int = 0,
    val pending: Int = 0,
    @SerialName("days_earned") val daysEarned: Int = 0,
    @SerialName("referrer_days") val referrerDays: Int = 30,
    @SerialName("referred_days") val referredDays: Int = 15,
    val enabled: Boolean = true,
)
