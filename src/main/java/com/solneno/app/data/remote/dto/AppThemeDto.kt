/*
 * Holds a theme palette as hex color strings, each with a default, so a decoded payload that omits
 * a color key falls back to the built-in value.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two dark-mode colors read snake_case keys ("dark_bg", "dark_surface"); every other
 * field matches its property name.
 */
@Serializable
data class AppThemeDto(
    val primary: String = "#10b981",
    val accent: String = "#3b82f6",
    val danger: String = "#dc2626",
    val warning: String = "#f59e0b",
    val background: String = "#f6f7f9",
    val surface: String = "#ffffff",
    val ink: String = "#0f172a",
    @SerialName("dark_bg") val darkBg: String = "#0b1220",
    @SerialName("dark_surface") val darkSurface: String = "#141c2b",
)
