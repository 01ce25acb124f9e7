package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The whole forecast payload. */
@Serializable
data class ForecastDto(
    val rows: List<ForecastRowDto> = emptyList(),
    val lookback: Int = 60,
    @SerialName("cover_days")
    val coverDays: Int = 30,
    @SerialName("lead_time")
    val leadTime: Int = 7,
    val from: String = "",
    val to: String = "",
    val summary: ForecastSummaryDto = ForecastSummaryDto(),
)
