/*
 * Carries forecast item counts plus reorder count and cost, decoded from serialized data.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as zero, since every field has a default.
 */
@Serializable
data class ForecastSummaryDto(
    val total: Int = 0,
    val out: Int = 0,
    val critical: Int = 0,
    val soon: Int = 0,
    val healthy: Int = 0,
    val idle: Int = 0,
    val overstock: Int = 0,
    @SerialName("reorder_items") val reorderItems: Int = 0,
    @SerialName("reorder_cost") val reorderCost: Double = 0.0,
)
