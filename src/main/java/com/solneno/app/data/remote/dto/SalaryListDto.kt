/*
 * Pairs a summary with a list of salaries, and each falls back to a default when missing from the
 * JSON.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SalaryListDto(
    val summary: SalarySummaryDto = SalarySummaryDto(),
    val salaries: List<SalaryDto> = emptyList()
)
