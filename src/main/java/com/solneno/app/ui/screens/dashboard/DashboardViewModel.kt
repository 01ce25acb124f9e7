package com.solneno.app.ui.screens.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val repo: SolneNoRepository
) : ViewModel() {

    private val _state = MutableStateFlow(DashboardUiState())
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    private var refreshJob: Job? = null

    init {
        viewModelScope.launch {
            repo.businessName.collect { name ->
                _state.update { it.copy(businessName = name ?: "") }
            }
        }
        // Refresh whenever the data version changes.
        // drop(1): the very first emission is the initial value, not a change —
        // refresh() below already runs once on startup.
        viewModelScope.launch { repo.dataVersion.drop(1).collect { refresh() } }
        refresh()
    }

    fun setRange(range: String) {
        _state.update { it.copy(range = range) }
        refresh()
    }

    fun refresh(): Job = viewModelScope.launch {
        refreshJob?.cancel()
        refreshJob = coroutineContext[Job]
        _state.update { it.copy(loading = true, error = null) }
        // Best-effort: a failure fetching plan status must never block the rollup.
        val pendingPlan = runCatching { repo.planStatus().getOrNull() }.getOrNull()?.pendingApplication
        // The range is read when the job runs, after setRange has stored it. Earlier refresh jobs
        // are cancelled, so only the latest request sets the state.
        when (val result = repo.dashboardConfig(_state.value.range).also { ensureActive() }) {
            is Result.Success -> _state.update {
                // The range key from the response replaces the requested one, so the stored range
                // follows what the server returned.
                it.copy(loading = false, config = result.data, range = result.data.range.key, pendingPlan = pendingPlan)
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = result.message) }
        }
    }
}
