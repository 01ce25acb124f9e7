package com.solneno.app.ui.screens.reports

import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.util.today

/**
 * Starts in the loading state. The date range defaults to the current month start through today,
 * recomputed whenever a state is built without explicit dates; copy() keeps existing dates.
 */
data class ReportsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val exporting: Boolean = false,
    val dashboard: DashboardDto? = null,
    val receivables: ReceivablesDto? = null,
    val stock: List<StockRow> = emptyList(),
    val tab: Int = 0,
    val from: String = monthStartIso(),
    val to: String = today(),
    val sales: List<TransactionDto> = emptyList(),
    val purchases: List<TransactionDto> = emptyList(),
    val parties: List<PartyDto> = emptyList(),
    val incomes: List<TransactionDto> = emptyList(),
    val expenses: List<TransactionDto> = emptyList(),
)
