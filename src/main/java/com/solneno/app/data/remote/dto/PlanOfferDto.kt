/*
 * Describes one plan offer as decoded from JSON by kotlinx.serialization, mapping snake_case keys
 * to camelCase properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, giving zero, false, empty
 * text or collections, or a fixed hex color string.
 */
@Serializable
data class PlanOfferDto(
    val id: Int = 0,
    val slug: String = "",
    val name: String = "",
    val tagline: String = "",
    val color: String = "#10b981",
    @SerialName("is_free") val isFree: Boolean = false,
    @SerialName("is_current") val isCurrent: Boolean = false,
    val price: Double = 0.0,
    val list: Double = 0.0,
    val days: Int = 0,
    @SerialName("trial_days") val trialDays: Int = 0,
    @SerialName("trial_used") val trialUsed: Boolean = false,
    val features: List<String> = emptyList(),
    val abilities: List<String> = emptyList(),
    val limits: Map<String, Int> = emptyMap(),
)
