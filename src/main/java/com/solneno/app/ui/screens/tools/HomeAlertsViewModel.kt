/*
 * Loads the Home page's dormant-party and stock alerts into one StateFlow that the UI observes.
 * Nothing loads on creation, so the screen must call both load methods itself; they share the
 * loading and error fields, so whichever call finishes last decides them.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Feeds the Home page's dormant-party and stock alert cards.
 */
@HiltViewModel
class HomeAlertsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    private val _s = MutableStateFlow(HomeAlertsUi())
    val s: StateFlow<HomeAlertsUi> = _s.asStateFlow()

    fun loadDormant(days: Int = 30) = viewModelScope.launch {
        // Clearing error here also hides an earlier stock error, and on failure the previous
        // dormant value stays in place.
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.dormantParties(days, 500)) {
            is Result.Success -> _s.update { it.copy(loading = false, dormant = r.data) }
            is Result.Error   -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }

    fun loadStock() = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        // A failure comes back as null here, so a fixed bilingual message replaces the
        // repository's own text.
        val stock = repo.stockAlerts().getOrNull()
        _s.update {
            it.copy(
                loading = false,
                error = if (stock == null) tr("স্টক-তালিকা আনা যায়নি", "Couldn't load stock alerts") else null,
                stock = stock,
            )
        }
    }
}
