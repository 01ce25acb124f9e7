/*
 * Loads the tutorial list once on construction and exposes it as a read-only StateFlow of TutUi.
 * load can be called again to retry: it sets loading and clears the error, then stores either the
 * rows or the message.
 */
package com.solneno.app.ui.screens.tools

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

class TutorialsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {
    private val _s = MutableStateFlow(TutUi())
    val s: StateFlow<TutUi> = _s.asStateFlow()

    init {
        load()
    }

    fun load(): Job = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        // On failure, rows from an earlier successful load are kept and only the error is set.
        when (val r = repo.tutorials()) {
            is Result.Success -> _s.update { it.copy(loading = false, rows = r.data) }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }
}
