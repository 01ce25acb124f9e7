package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Cash summary of one day and, once closed, the counted cash. */
@Serializable
data class DayCloseDto(
    val date: String = "",
    @SerialName("cash_in") val cashIn: Double = 0.0,
    @SerialName("cash_out") val cashOut: Double = 0.0,
    @SerialName("expected_cash") val expectedCash: Double = 0.0,
    @SerialName("counted_cash") val countedCash: Double? = null,
    val closed: Boolean = false,
)
