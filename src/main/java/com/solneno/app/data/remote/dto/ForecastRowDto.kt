/*
 * Holds one forecast row decoded by kotlinx.serialization, mapping snake_case JSON keys such as
 * days_left to camelCase properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to zero, an empty string or null instead
 * of failing.
 */
@Serializable
data class ForecastRowDto(
    val id: Int = 0,
    val name: String = "",
    val stock: Double = 0.0,
    val unit: String? = null,
    val sold: Double = 0.0,
    @SerialName("daily_avg") val dailyAvg: Double = 0.0,
    @SerialName("days_left") val daysLeft: Int? = null,
    @SerialName("stockout_date") val stockoutDate: String? = null,
    @SerialName("reorder_qty") val reorderQty: Double = 0.0,
    @SerialName("reorder_cost") val reorderCost: Double = 0.0,
    val status: String = "",
    @SerialName("status_label") val statusLabel: String = "",
)
