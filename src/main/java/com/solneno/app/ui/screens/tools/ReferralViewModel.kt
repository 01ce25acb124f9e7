/*
 * Exposes the referral screen state as a StateFlow that is fetched on construction and fetched
 * again by load. load sets loading and clears the error before the call, then stores either the
 * referral data or the error message. attach submits a code and, on success, replaces the stored
 * data with the returned referral and posts a toast that clearToast removes.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReferralViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(RefUi())
    val s: StateFlow<RefUi> = _s.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.referral()) {
            is Result.Success -> _s.update { it.copy(loading = false, data = r.data) }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }
    fun attach(code: String) = viewModelScope.launch {
        // On failure only the error is set, so the loading flag and any existing data are left as
        // they were.
        when (val r = repo.attachReferral(code)) {
            is Result.Success -> _s.update { it.copy(toast = tr("\u0995\u09cb\u09a1 \u09af\u09cb\u0997 \u09b9\u09af\u09bc\u09c7\u099b\u09c7", "Code added"), data = r.data) }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }
    fun clearToast() = _s.update { it.copy(toast = null) }
}
