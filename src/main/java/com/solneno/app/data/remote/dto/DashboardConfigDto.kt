/*
 * Holds a dashboard setup, a preset, range, widget list and payload, decoded with
 * kotlinx.serialization.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes as "general" or empty values.
 */
@Serializable
data class DashboardConfigDto(
    val preset: String = "general",
    val range: DashboardRangeDto = DashboardRangeDto(),
    val widgets: List<DashboardWidgetDto> = emptyList(),
    val data: DashboardPayload = DashboardPayload(),
)
