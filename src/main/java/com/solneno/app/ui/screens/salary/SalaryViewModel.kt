/*
 * Holds the salary screen's state in one StateFlow and fills it from the repository for the span
 * from January 1 of the current year to today. load fetches the summary and rows, then staff, then
 * net profit. save and delete call the repository and reload on most outcomes. Results queued
 * offline are shown as messages rather than errors.
 */
package com.solneno.app.ui.screens.salary

import com.solneno.app.util.today
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.SalaryRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SalaryViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _state = MutableStateFlow(SalaryUiState())
    val state: StateFlow<SalaryUiState> = _state.asStateFlow()

    /**
     * If today() starts with a year YYYY, from becomes YYYY-01-01; both bounds are fixed when the
     * ViewModel is built.
     */
    private val from = today().take(4) + "-01-01"; private val to = today()

    init { load() }

    fun setTab(t: Int) = _state.update { it.copy(tab = t) }
    fun toggleForm(v: Boolean) = _state.update { it.copy(showForm = v) }
    fun clearMessage() = _state.update { it.copy(error = null, message = null) }

    fun load(): Job = viewModelScope.launch {
        _state.update { it.copy(loading = true) }
        // A failure here sets error but does not stop the staff and net-profit fetches below.
        when (val r = repo.salaries(from, to)) {
            is Result.Success -> _state.update { it.copy(summary = r.data.summary, rows = r.data.salaries) }
            is Result.Error -> _state.update { it.copy(error = r.message) }
        }
        (repo.salaryStaff() as? Result.Success)?.let { r -> _state.update { it.copy(staff = r.data) } }
        (repo.netProfit(from, to) as? Result.Success)?.let { r -> _state.update { it.copy(netProfit = r.data) } }
        // loading is cleared only after all three calls finish.
        _state.update { it.copy(loading = false) }
    }

    fun save(req: SalaryRequest): Job = viewModelScope.launch {
        when (val r = repo.createSalary(req)) {
            is Result.Success -> { _state.update { it.copy(message = tr("\u09ac\u09c7\u09a4\u09a8 \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09a3 \u09b9\u09af\u09bc\u09c7\u099b\u09c7", "Salary saved"), showForm = false) }; load() }
            is Result.Error -> {
                // A request queued for later sync is reported as a success message
                if (r.isQueuedOffline) {
                    _state.update { it.copy(message = r.message, showForm = false) }
                    load()
                } else {
                    // showForm is left as it was, so the form stays open after a real failure and
                    // there is no reload.
                    _state.update { it.copy(error = r.message) }
                }
            }
        }
    }

    fun delete(id: Int): Job = viewModelScope.launch {
        // A delete error is shown, and the list reloads either way.
        val r = repo.deleteSalary(id)
        // Both error kinds update the state, and load runs after success or failure alike.
        if (r is Result.Error) _state.update { if (r.isQueuedOffline) it.copy(message = r.message) else it.copy(error = r.message) }
        load()
    }
}
