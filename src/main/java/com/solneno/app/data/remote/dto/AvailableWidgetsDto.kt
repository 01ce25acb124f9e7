/*
 * Lists dashboard widgets, groups and presets. Absent JSON fields fall back to empty collections,
 * and current_preset maps to currentPreset, which defaults to general.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AvailableWidgetsDto(
    val widgets: List<DashboardWidgetDto> = emptyList(),
    val groups: Map<String, String> = emptyMap(),
    val presets: List<DashboardPresetDto> = emptyList(),
    @SerialName("current_preset") val currentPreset: String = "general",
)
