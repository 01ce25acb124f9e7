package com.solneno.app.ui.screens.finance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CashFlowViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _state = MutableStateFlow(CashFlowUiState())
    val state: StateFlow<CashFlowUiState> = _state.asStateFlow()

    init { load() }

    /**
     * Range must be stored before load(), since load reads the range from state.
     */
    fun setRange(r: CashRangeOption) {
        _state.update { it.copy(range = r) }
        load()
    }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        // The range is read once at launch, so a later setRange needs its own load.
        val (from, to) = rangeDates(_state.value.range)
        when (val r = repo.cashFlow(from, to)) {
            is Result.Success -> _state.update { it.copy(loading = false, data = r.data) }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }
}
