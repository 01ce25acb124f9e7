/*
 * Keeps the advances screen state in a StateFlow that the UI collects, and fills it as soon as the
 * view model is created. A load fetches advances and then the staff list, and each change uses
 * update with copy so fields set elsewhere survive. Saving posts one advance, then on success or
 * offline queueing runs the caller's callback and reloads.
 */
package com.solneno.app.ui.screens.finance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.AdvanceRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.util.today
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AdvancesViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _state = MutableStateFlow(AdvancesUiState())
    val state: StateFlow<AdvancesUiState> = _state.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        // loading turns false once advances arrive or fail, before the staff request starts, and
        // the staff request runs either way.
        _state.update { it.copy(loading = true, error = null) }
        when (val r = repo.advances()) {
            is Result.Success -> _state.update { it.copy(loading = false, data = r.data) }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
        // Staff list for the employee picker. Failure here just leaves the picker empty.
        when (val s = repo.salaryStaff()) {
            is Result.Success -> _state.update { it.copy(staff = s.data) }
            is Result.Error -> Unit
        }
    }

    /** Record an advance; date defaults to today.
     *  userId == null → free-text staff name. */
    fun add(userId: Int?, name: String, type: String, amount: Double, note: String?, onDone: () -> Unit) =
        viewModelScope.launch {
            _state.update { it.copy(saving = true) }
            // A blank name is sent as a null staffName, and the date is always today.
            val r = repo.createAdvance(AdvanceRequest(
                userId = userId,
                staffName = name.takeIf { it.isNotBlank() },
                type = type,
                amount = amount,
                date = today(),
                note = note
            ))
            val queued = r is Result.Error && r.isQueuedOffline
            val err = (r as? Result.Error)?.message
            // A queued error does not count as a failure: its message goes to notice and error is
            // cleared. Otherwise notice is cleared and error holds the message, which is null on
            // success.
            _state.update { it.copy(error = if (queued) null else err, saving = false, notice = if (queued) err else null) }
            if (r is Result.Success || queued) { onDone(); load() }
        }
}
