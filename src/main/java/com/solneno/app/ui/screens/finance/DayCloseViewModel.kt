/*
 * Keeps the day-close screen state in one StateFlow and fills it from repository calls. load()
 * fetches the preview and recurring templates one after the other. Every successful write (close,
 * addRecurring, runRecurring) ends by calling load() again so the screen shows fresh server data.
 * Failures put the repository message into error. Success toasts stay until the UI calls
 * clearToast().
 */
package com.solneno.app.ui.screens.finance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.RecurringRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DayCloseViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    /**
     * Only this class writes _s, and always through update, which applies each change to the
     * current value so edits from different coroutines are not lost.
     */
    private val _s = MutableStateFlow(DayUi()); val s: StateFlow<DayUi> = _s.asStateFlow()

    init {
        load()
    }

    fun setTab(i: Int) = _s.update { it.copy(tab = i) }

    /** Loads the day-close preview and the recurring expense templates. */
    fun load(): Job = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        // Only a missing preview counts as a load failure; a failed templates call quietly becomes
        // an empty list.
        val preview = repo.dayClose().getOrNull()
        val templates = repo.recurring().getOrNull() ?: emptyList()
        _s.update {
            it.copy(
                loading = false,
                preview = preview,
                recurring = templates,
                error = if (preview == null) tr("তথ্য আনা যায়নি", "Couldn't load data") else null,
            )
        }
    }

    /** Closes the day with the counted cash amount; a blank note is sent as null. */
    fun close(counted: Double, note: String): Job = viewModelScope.launch {
        _s.update { it.copy(saving = true, error = null) }
        // On success load() starts as its own job, so loading turns true again while the closed
        // day is refetched.
        when (val r = repo.closeDay(counted, note.ifBlank { null })) {
            is Result.Success -> { _s.update { it.copy(saving = false, toast = tr("দিন শেষ হয়েছে", "Day closed")) }; load() }
            is Result.Error -> _s.update { it.copy(saving = false, error = r.message) }
        }
    }

    /**
     * Unlike close, this sets no saving flag and no toast.
     */
    fun addRecurring(title: String, amount: Double, day: Int): Job = viewModelScope.launch {
        when (val r = repo.createRecurring(RecurringRequest(title = title, amount = amount, dayOfMonth = day))) {
            is Result.Success -> load()
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }

    fun runRecurring(): Job = viewModelScope.launch {
        when (val r = repo.runRecurring()) {
            is Result.Success -> { _s.update { it.copy(toast = tr("${r.data.created} টি খরচ", "${r.data.created} expenses")) }; load() }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }

    fun clearToast() { _s.update { it.copy(toast = null) } }
}
