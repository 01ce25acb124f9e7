/*
 * Describes a plan catalog of offers, payment methods, limits and nested ability-group maps,
 * decoded from JSON in which some keys are snake_case.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payload without cycle decodes with cycle set to yearly, and every other missing key becomes an
 * empty list, map or string.
 */
@Serializable
data class PlanCatalogDto(
    val cycle: String = "yearly",
    val plans: List<PlanOfferDto> = emptyList(),
    val limits: Map<String, String> = emptyMap(),
    @SerialName("ability_groups") val abilityGroups: Map<String, Map<String, String>> = emptyMap(),
    val methods: List<PayMethodDto> = emptyList(),
    @SerialName("support_phone") val supportPhone: String = "",
    @SerialName("video_url") val videoUrl: String = "",
)
