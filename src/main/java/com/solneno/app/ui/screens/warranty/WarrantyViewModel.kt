/*
 * Keeps warranty search state in a StateFlow for the UI. onQuery stores the typed text, and lookup
 * sends the trimmed text to the repository and writes back the result or error message. A shared
 * counter lets only the newest lookup update the state.
 */
package com.solneno.app.ui.screens.warranty

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WarrantyViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _state = MutableStateFlow(WarrantyUiState())
    val state: StateFlow<WarrantyUiState> = _state.asStateFlow()
    private var lookupSeq = 0

    fun onQuery(q: String) {
        _state.update { it.copy(query = q) }
    }

    fun lookup(): Job = viewModelScope.launch {
        val q = _state.value.query.trim()
        // A blank query does nothing and keeps the earlier result on screen.
        if (q.isBlank()) return@launch
        val seq = ++lookupSeq
        _state.update { it.copy(loading = true, error = null, info = null) }
        val r = repo.warrantyLookup(q)
        // Another lookup may have started while this one waited on the repository. In that case
        // this result is dropped so it cannot overwrite the newer state.
        if (seq != lookupSeq) return@launch
        when (r) {
            is Result.Success -> _state.update { it.copy(loading = false, searched = true, info = r.data) }
            is Result.Error -> _state.update { it.copy(loading = false, searched = true, error = r.message) }
        }
    }
}
