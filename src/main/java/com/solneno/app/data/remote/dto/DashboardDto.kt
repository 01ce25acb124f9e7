/*
 * Holds dashboard totals, today's figures, balances, counts, chart points, top products and zakat
 * values decoded from JSON by kotlinx.serialization. Each property takes its value from a
 * snake_case key named in @SerialName, except receivable and payable, whose keys match the
 * property names directly.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes: amounts become 0.0,
 * counts 0, lists empty and zakatEligible false. The same defaults let DashboardDto() build an
 * empty dashboard with no arguments.
 */
@Serializable
data class DashboardDto(
    @SerialName("total_sales")    val totalSales:    Double = 0.0,
    @SerialName("total_purchases")val totalPurchases:Double = 0.0,
    @SerialName("total_expenses") val totalExpenses: Double = 0.0,
    @SerialName("total_salaries") val totalSalaries: Double = 0.0,
    /** এজেন্ট কমিশন (নগদ উত্তোলনে) — পরিচালন খরচের সাথে দেখানো হয় */
    @SerialName("agent_exper_wd") val agentExperWD:  Double = 0.0,
    @SerialName("gross_profit")   val grossProfit:   Double = 0.0,
    @SerialName("net_profit")     val netProfit:     Double = 0.0,
    @SerialName("today_sales")    val todaySales:    Double = 0.0,
    @SerialName("today_cash")     val todayCash:     Double = 0.0,
    @SerialName("today_due")      val todayDue:      Double = 0.0,
    @SerialName("today_profit")   val todayProfit:   Double = 0.0,
    @SerialName("cash_balance")   val cashBalance:   Double = 0.0,
    val receivable:                                  Double = 0.0,
    val payable:                                     Double = 0.0,
    @SerialName("stock_value")    val stockValue:    Double = 0.0,
    @SerialName("low_stock_count")val lowStockCount: Int    = 0,
    @SerialName("party_count")    val partyCount:    Int    = 0,
    @SerialName("product_count")  val productCount:  Int    = 0,
    @SerialName("sales_chart")    val salesChart:    List<ChartPoint> = emptyList(),
    @SerialName("top_products")   val topProducts:   List<TopProduct> = emptyList(),
    @SerialName("zakat_amount")   val zakatAmount:   Double = 0.0,
    @SerialName("zakat_eligible") val zakatEligible: Boolean = false,
)
