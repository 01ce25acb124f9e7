/*
 * Decodes a dashboard preset from JSON: only key and label are required, other fields fall back to
 * defaults, and widget_count fills widgetCount.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DashboardPresetDto(
    val key: String,
    val label: String,
    val description: String = "",
    @SerialName("widget_count") val widgetCount: Int = 0,
    /** Dialog section: "general", "role" or "platform". */
    val section: String = "general",
    val icon: String = "",
)
