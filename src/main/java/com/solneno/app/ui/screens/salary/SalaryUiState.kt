/*
 * Holds the salary screen's state in one immutable data class, so an update yields a new value
 * instead of changing fields.
 */
package com.solneno.app.ui.screens.salary

import com.solneno.app.data.remote.dto.NetProfitDto
import com.solneno.app.data.remote.dto.SalaryDto
import com.solneno.app.data.remote.dto.SalarySummaryDto
import com.solneno.app.data.remote.dto.StaffDto

/**
 * Defaults give the pre-load state: loading true, empty lists, a default SalarySummaryDto rather
 * than null, netProfit null.
 */
data class SalaryUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val message: String? = null,
    val summary: SalarySummaryDto = SalarySummaryDto(),
    val rows: List<SalaryDto> = emptyList(),
    val staff: List<StaffDto> = emptyList(),
    val netProfit: NetProfitDto? = null,
    val tab: Int = 0,
    val showForm: Boolean = false,
)
