package com.solneno.app.ui.screens.dashboard

import com.solneno.app.data.remote.dto.DashboardPresetDto
import com.solneno.app.data.remote.dto.DashboardWidgetDto

/** UI state of the customize dashboard screen; widget edits stay in memory until Save. */
data class CustomizeUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val error: String? = null,
    val saved: Boolean = false,
    val widgets: List<DashboardWidgetDto> = emptyList(),
    val presets: List<DashboardPresetDto> = emptyList(),
    val groups: Map<String, String> = emptyMap(),
    val currentPreset: String = "general",
)
