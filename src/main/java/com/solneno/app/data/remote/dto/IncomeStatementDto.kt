/*
 * Carries a decoded income statement for a from–to period: income and operating lines with their
 * totals, plus cost of goods, gross and net profit, and margin.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode to empty or zero values instead of
 * failing.
 */
@Serializable
data class IncomeStatementDto(
    val from: String = "",
    val to: String = "",
    val income: List<AccLineDto> = emptyList(),
    @SerialName("total_income") val totalIncome: Double = 0.0,
    val cogs: Double = 0.0,
    @SerialName("gross_profit") val grossProfit: Double = 0.0,
    val operating: List<AccLineDto> = emptyList(),
    @SerialName("total_operating") val totalOperating: Double = 0.0,
    @SerialName("net_profit") val netProfit: Double = 0.0,
    val margin: Double = 0.0,
)
