package com.solneno.app.ui.screens.reports

import java.util.Locale
import java.text.SimpleDateFormat
import java.util.Calendar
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
) {
    /** ড্যাশবোর্ড আসার আগে 0 */
    val salesTotal: Double get() = dashboard?.totalSales ?: 0.0
    val purchasesTotal: Double get() = dashboard?.totalPurchases ?: 0.0
}

/**
 * Returns the first day of the current month in the device time zone as yyyy-MM-dd. Locale.US
 * keeps the digits ASCII whatever the device language, so any call during a month returns that
 * month's day 01.
 */
private fun monthStartIso(): String {
    // Only the day field is reset. The time of day stays but is not part of the output.
    val c = Calendar.getInstance(); c.set(Calendar.DAY_OF_MONTH, 1)
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.time)
}
