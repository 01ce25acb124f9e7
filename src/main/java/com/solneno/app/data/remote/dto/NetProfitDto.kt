/*
 * Models a profit-and-loss summary for a from/to range, with expense and salary row lists and
 * monthly entries, decoded by kotlinx.serialization, where SerialName maps snake_case JSON keys
 * onto the camelCase properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that omits a key still decodes, giving an empty
 * string, 0.0, false or an empty list instead of a missing-field error.
 */
@Serializable
data class NetProfitDto(
    val from: String = "",
    val to: String = "",
    val sales: Double = 0.0,
    @SerialName("sale_returns") val saleReturns: Double = 0.0,
    @SerialName("net_sales") val netSales: Double = 0.0,
    @SerialName("other_income") val otherIncome: Double = 0.0,
    val revenue: Double = 0.0,
    val cogs: Double = 0.0,
    @SerialName("gross_profit") val grossProfit: Double = 0.0,
    @SerialName("gross_margin") val grossMargin: Double = 0.0,
    val expenses: List<CostRowDto> = emptyList(),
    @SerialName("total_expense") val totalExpense: Double = 0.0,
    val salaries: List<CostRowDto> = emptyList(),
    @SerialName("total_salary") val totalSalary: Double = 0.0,
    @SerialName("total_operating") val totalOperating: Double = 0.0,
    @SerialName("total_cost") val totalCost: Double = 0.0,
    @SerialName("net_profit") val netProfit: Double = 0.0,
    @SerialName("is_loss") val isLoss: Boolean = false,
    @SerialName("net_margin") val netMargin: Double = 0.0,
    val monthly: List<MonthlyProfitDto> = emptyList(),
)
