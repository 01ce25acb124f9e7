/*
 * Holds a decoded balance sheet: the account lines for assets, liabilities and equity, plus totals
 * and a balanced flag, with snake_case JSON keys mapped through SerialName.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills in any field the JSON omits; a
 * missing "balanced" reads as false and missing totals as 0.0.
 */
@Serializable
data class BalanceSheetDto(
    @SerialName("as_of") val asOf: String = "",
    val assets: List<AccLineDto> = emptyList(),
    val liabilities: List<AccLineDto> = emptyList(),
    val equity: List<AccLineDto> = emptyList(),
    @SerialName("net_profit") val netProfit: Double = 0.0,
    @SerialName("total_assets") val totalAssets: Double = 0.0,
    @SerialName("total_liabilities") val totalLiabilities: Double = 0.0,
    @SerialName("total_equity") val totalEquity: Double = 0.0,
    val balanced: Boolean = false
)
