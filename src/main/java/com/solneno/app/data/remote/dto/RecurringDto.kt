/*
 * Serializable record of a title, amount, optional category, day of month and next date; any
 * absent JSON field takes the default shown.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecurringDto(
    val id: Int = 0,
    val title: String = "",
    val amount: Double = 0.0,
    val category: String? = null,
    @SerialName("day_of_month") val dayOfMonth: Int = 1,
    @SerialName("next_date") val nextDate: String? = null,
    @SerialName("is_active") val isActive: Boolean = true,
)
