/*
 * Loads cash flow totals for a chosen date range into a StateFlow, and turns a range option into
 * ISO date bounds. Changing the range stores it first and then reloads, and each load reads the
 * range from state. Every new load cancels the previous one, so only the latest range's result is
 * applied.
 */
package com.solneno.app.ui.screens.finance

import java.util.Calendar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive

@HiltViewModel
class CashFlowViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _state = MutableStateFlow(CashFlowUiState())
    val state: StateFlow<CashFlowUiState> = _state.asStateFlow()
    /**
     * Holds the most recent load so that the next load can cancel it.
     */
    private var loadJob: Job? = null

    init { load() }

    fun setRange(r: CashRangeOption) {
        _state.update { it.copy(range = r) }
        load()
    }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        val (from, to) = rangeDates(_state.value.range)
        // If a newer load cancelled this one while the request was running, ensureActive throws
        // here and the stale result is never written.
        when (val r = repo.cashFlow(from, to).also { ensureActive() }) {
            is Result.Success -> _state.update { it.copy(loading = false, data = r.data) }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }.also { loadJob?.cancel(); loadJob = it }
}

/** Returns [from, to] ISO dates for [option]. */
fun rangeDates(option: CashRangeOption): Pair<String, String> {
    val now = Calendar.getInstance()   // device time zone
    val y = now.get(Calendar.YEAR)
    val m = now.get(Calendar.MONTH) + 1
    // Calendar months are zero-based, hence month - 1; for month 2 of a leap year this returns 29.
    fun lastDay(year: Int, month: Int): Int =
        Calendar.getInstance().apply { set(year, month - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
    return when (option) {
        CashRangeOption.THIS_MONTH ->
            String.format("%04d-%02d-01", y, m) to String.format("%04d-%02d-%02d", y, m, lastDay(y, m))
        CashRangeOption.LAST_MONTH -> {
            // In month 1 the previous month is month 12 of the prior year.
            val py = if (m == 1) y - 1 else y
            val pm = if (m == 1) 12 else m - 1
            String.format("%04d-%02d-01", py, pm) to String.format("%04d-%02d-%02d", py, pm, lastDay(py, pm))
        }
        CashRangeOption.THIS_YEAR ->
            String.format("%04d-01-01", y) to String.format("%04d-12-31", y)
    }
}
