package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Drives the Splash screen colors + visibility.
 */
@Serializable
data class AppSplashDto(
    val style: String = "gradient",
    val bg: String = "#10b981",
    val bg2: String = "#059669",
    @SerialName("name_color") val nameColor: String = "#ffffff",
    @SerialName("tagline_color") val taglineColor: String = "#d1fae5",
    @SerialName("duration_ms") val durationMs: Int = 1600,
    @SerialName("show_logo") val showLogo: Boolean = true,
    @SerialName("show_name") val showName: Boolean = true,
    @SerialName("show_tagline") val showTagline: Boolean = true,
    val spinner: Boolean = true,
)
