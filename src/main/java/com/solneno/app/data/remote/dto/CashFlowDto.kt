/*
 * Models a cash flow statement read from JSON: balances, three lists of lines and their totals.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so keys absent from the JSON decode to zero, empty text or an empty
 * list.
 */
@Serializable
data class CashFlowDto(
    val from: String = "",
    val to: String = "",
    val opening: Double = 0.0,
    val operating: List<CashFlowLine> = emptyList(),
    val investing: List<CashFlowLine> = emptyList(),
    val financing: List<CashFlowLine> = emptyList(),
    @SerialName("total_op")     val totalOp: Double = 0.0,
    @SerialName("total_inv")    val totalInv: Double = 0.0,
    @SerialName("total_fin")    val totalFin: Double = 0.0,
    @SerialName("net_change")   val netChange: Double = 0.0,
    val closing: Double = 0.0,
)
