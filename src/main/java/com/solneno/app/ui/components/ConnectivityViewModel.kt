package com.solneno.app.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Exposes the repository's connectivity stream as a hot [StateFlow].
 * `Eagerly` starts collecting right away; the initial value assumes online.
 */
class ConnectivityViewModel @Inject constructor(
    repo: SolneNoRepository,
) : ViewModel() {
    /**
     * Collection runs for the ViewModel's whole lifetime, even with no observers; until the
     * repository emits, readers see true.
     */
    val online: StateFlow<Boolean> =
        repo.online.stateIn(viewModelScope, SharingStarted.Eagerly, true)
}
