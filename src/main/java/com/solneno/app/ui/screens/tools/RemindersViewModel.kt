/*
 * Holds the reminders screen state in a single RmUi flow, which load fills from the reminders and
 * parties fetches. add, update and delete call the repository and rerun load on success. On
 * failure, add and update keep the error message and refetch only the reminders. add and update
 * both raise the adding flag while their request is in flight. send is a suspend call that hands
 * its result straight to the caller and triggers load when it succeeds.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.ReminderEditRequest
import com.solneno.app.data.remote.dto.ReminderRequest
import com.solneno.app.data.remote.dto.ReminderSendDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RemindersViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(RmUi())
    val s: StateFlow<RmUi> = _s.asStateFlow()
    init { load() }
    /**
     * Clears any earlier error up front; the two fetches run one after another, not in parallel.
     */
    fun load() = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        // A failed fetch becomes an empty list and its message is shown as the error.
        val rr = repo.reminders()
        val pr = repo.parties()
        val rows = rr.getOrNull().orEmpty()
        val parties = pr.getOrNull().orEmpty()
        // The reminders error wins when both fail: if reminders fails with "timeout" and parties
        // also fails, the error shown is "timeout".
        val err = (rr as? Result.Error)?.message ?: (pr as? Result.Error)?.message
        _s.update { it.copy(loading = false, rows = rows, parties = parties, error = err) }
    }
    fun add(partyId: Int, date: String, amount: Double?, channel: String, message: String) = viewModelScope.launch {
        _s.update { it.copy(adding = true, error = null) }
        // A blank message is sent as null, so "" and "  " both leave it out of the request.
        when (val r = repo.createReminder(ReminderRequest(partyId, date, amount, channel, message.takeIf { it.isNotBlank() }))) {
            is Result.Success -> { _s.update { it.copy(adding = false) }; load() }
            is Result.Error -> {
                _s.update { it.copy(adding = false, error = r.message) }
                // This refetch leaves error untouched, so the failure message stays visible; if
                // the refetch also fails, rows becomes empty.
                val rows = repo.reminders().getOrNull().orEmpty()
                _s.update { it.copy(rows = rows) }
            }
        }
    }

    fun update(id: Int, at: String, channel: String, message: String) = viewModelScope.launch {
        _s.update { it.copy(adding = true, error = null) }
        when (val r = repo.updateReminder(id, ReminderEditRequest(at, channel, message.takeIf { it.isNotBlank() }))) {
            is Result.Success -> { _s.update { it.copy(adding = false) }; load() }
            is Result.Error -> {
                _s.update { it.copy(adding = false, error = r.message) }
                val rows = repo.reminders().getOrNull().orEmpty()
                _s.update { it.copy(rows = rows) }
            }
        }
    }

    /** Deletes a reminder. */
    fun delete(id: Int) = viewModelScope.launch { when (val r = repo.deleteReminder(id)) { is Result.Success -> load(); is Result.Error -> _s.update { it.copy(error = r.message) } } }

    /** Sends the reminder; returns the result (or null on error) and reloads on success. */
    suspend fun send(id: Int): ReminderSendDto? = repo.sendReminder(id).getOrNull()?.also { load() }
}
