/*
 * Runs the staff attendance screen through one StateFlow of AttendanceUiState. Loading fetches the
 * board, then the selected day. Status changes stay only in the edits map until save() lays them
 * over each row's loaded status and sends the whole roster. A successful save clears the edits and
 * reloads. A save queued offline also clears the edits and shows its message as a saved note
 * rather than an error.
 */
package com.solneno.app.ui.screens.staff

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.AttendanceMarkRequest
import com.solneno.app.data.remote.dto.AttendanceMarkRow
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AttendanceViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AttendanceUiState())
    val state: StateFlow<AttendanceUiState> = _state.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        when (val res = repo.attendanceBoard()) {
            is Result.Success -> _state.update { it.copy(board = res.data) }
            is Result.Error -> _state.update { it.copy(error = res.message) }
        }
        // This launches its own coroutine for the current date, so the day still loads after a
        // board error. That error stays set, because a successful day load does not clear it.
        loadDay(_state.value.date)
    }

    fun loadDay(date: String) = viewModelScope.launch {
        // Changing the date throws away unsaved edits.
        _state.update { it.copy(loading = true, date = date, edits = emptyMap()) }
        when (val res = repo.attendanceDay(date)) {
            is Result.Success -> _state.update { it.copy(loading = false, day = res.data) }
            is Result.Error -> _state.update { it.copy(loading = false, error = res.message) }
        }
    }

    fun setStatus(userId: Int, status: String) {
        _state.update { it.copy(edits = it.edits + (userId to status), saved = null) }
    }

    fun setAll(status: String) {
        _state.update { s ->
            val all = s.day?.staff.orEmpty().associate { it.userId to status }
            s.copy(edits = s.edits + all, saved = null)
        }
    }

    /**
     * An unsaved edit comes first, then the row's loaded status, then "present" for a user who is
     * not in the roster.
     */
    fun statusOf(userId: Int): String =
        _state.value.let { it.edits[userId] ?: it.day?.staff?.find { r -> r.userId == userId }?.status ?: "present" }

    fun save() = viewModelScope.launch {
        val s = _state.value
        // Nothing is sent until a day with a staff list has loaded.
        val day = s.day ?: return@launch
        val rows = day.staff ?: return@launch
        _state.update { it.copy(saving = true, error = null) }
        // Every row is sent, edited or not, and an unedited row keeps its loaded status.
        val body = AttendanceMarkRequest(
            s.date,
            rows.map { AttendanceMarkRow(it.userId, s.edits[it.userId] ?: it.status) },
        )
        when (val res = repo.markAttendance(body)) {
            is Result.Success -> {
                _state.update { it.copy(saving = false, saved = tr("হাজিরা সংরক্ষিত হয়েছে", "Attendance saved"), edits = emptyMap()) }
                load()
            }
            is Result.Error -> {
                // Offline-first: a queued save is not a failure — show it as
                // queued, not as a red error.
                if (res.isQueuedOffline) {
                    _state.update { it.copy(saving = false, saved = res.message, edits = emptyMap()) }
                } else {
                    _state.update { it.copy(saving = false, error = res.message) }
                }
            }
        }
    }
}
