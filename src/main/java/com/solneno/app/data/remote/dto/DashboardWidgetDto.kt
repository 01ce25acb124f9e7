/*
 * Holds one dashboard widget decoded from JSON by kotlinx.serialization; only key and label must
 * be present, and every other field falls back to its default.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key is_visible maps to isVisible, and a widget without it counts as visible.
 */
@Serializable
data class DashboardWidgetDto(
    val key: String,
    val label: String,
    val size: String = "medium",
    val position: Int = 0,
    val icon: String? = null,
    val group: String? = null,
    val description: String? = null,
    val sizes: List<String> = emptyList(),
    @SerialName("is_visible") val isVisible: Boolean = true,
)
