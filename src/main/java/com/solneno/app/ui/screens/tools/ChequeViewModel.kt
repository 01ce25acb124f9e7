/*
 * Loads cheques and parties from the repository into one ChequeUi flow for the screen to observe,
 * and sends create and status-change requests. After each successful write it posts a toast and
 * then reruns load, so rows and counts are fetched again rather than patched locally. Failed
 * writes only set error. Every method launches in viewModelScope, so calls may overlap.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

class ChequeViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {

    private val _state = MutableStateFlow(ChequeUi())
    val s: StateFlow<ChequeUi> = _state.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        val c = repo.cheques().getOrNull()
        // A failed cheque fetch becomes null and sets error below, but a failed party fetch just
        // yields an empty list.
        val ps = repo.parties().getOrNull().orEmpty()
        _state.update {
            it.copy(
                loading = false,
                rows = c?.rows.orEmpty(),
                pending = c?.pending ?: 0,
                dueSoon = c?.dueSoon ?: 0,
                parties = ps,
                error = if (c == null) tr("\u09a4\u09a5\u09cd\u09af \u0986\u09a8\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf", "Couldn't load data") else null,
            )
        }
    }

    fun add(body: ChequeCreateRequest) = viewModelScope.launch {
        _state.update { it.copy(saving = true, error = null) }
        // saving is reset on both branches, so it never stays true after the request returns.
        when (val r = repo.createCheque(body)) {
            is Result.Success -> { _state.update { it.copy(saving = false, toast = tr("\u099a\u09c7\u0995 \u09af\u09cb\u0997", "Add cheque")) }; load() }
            is Result.Error -> _state.update { it.copy(saving = false, error = r.message) }
        }
    }

    fun status(id: Int, status: String) = viewModelScope.launch {
        when (val r = repo.chequeStatus(id, status)) {
            is Result.Success -> { _state.update { it.copy(toast = r.data.statusLabel) }; load() }
            is Result.Error -> _state.update { it.copy(error = r.message) }
        }
    }

    /**
     * load never clears toast, so a toast stays in state until this is called.
     */
    fun clearToast() = _state.update { it.copy(toast = null) }
}
