/*
 * Holds welcome popup settings decoded from JSON; missing keys fall back to defaults, so the popup
 * is disabled and its hourly and daily limits are 1.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppWelcomePopupDto(
    val enabled: Boolean = false,
    val title: String = "",
    val message: String = "",
    val image: String = "",
    @SerialName("max_per_hour") val maxPerHour: Int = 1,
    @SerialName("max_per_day") val maxPerDay: Int = 1,
)
