/*
 * Decodes one month's income, cost and profit; omitted keys default to empty strings or zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MonthlyProfitDto(
    val month: String = "",
    val label: String = "",
    val income: Double = 0.0,
    val cost: Double = 0.0,
    val profit: Double = 0.0,
)
