/*
 * Keeps the editable dashboard layout in one StateFlow. load fills it from the repository, and
 * toggle, changeSize and move then change the widget list only in memory. save sends the list's
 * current order, sizes and visibility, while applyPreset sends just a preset name. Each repository
 * call first sets loading or saving, then clears that flag on both success and error.
 */
package com.solneno.app.ui.screens.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CustomizeDashboardViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(CustomizeUiState())
    val state: StateFlow<CustomizeUiState> = _state.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        when (val res = repo.availableWidgets()) {
            is Result.Success -> _state.update {
                // Visible widgets sort first, then by ascending position, so a hidden widget at
                // position 1 lands after a visible one at position 5.
                it.copy(
                    loading = false,
                    widgets = res.data.widgets.sortedWith(
                        compareByDescending<com.solneno.app.data.remote.dto.DashboardWidgetDto> { w -> w.isVisible }
                            .thenBy { w -> w.position }
                    ),
                    presets = res.data.presets,
                    groups = res.data.groups,
                    currentPreset = res.data.currentPreset,
                )
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = res.message) }
        }
    }

    fun toggle(key: String) = _state.update { s ->
        s.copy(widgets = s.widgets.map {
            // Only the widget with the matching key flips; an unknown key leaves every widget as
            // it was.
            if (it.key == key) it.copy(isVisible = !it.isVisible) else it
        })
    }

    fun changeSize(key: String, size: String) = _state.update { s ->
        s.copy(widgets = s.widgets.map {
            if (it.key == key) it.copy(size = size) else it
        })
    }

    /** Move a widget up (-1) or down (+1) within the list. */
    fun move(key: String, up: Boolean) = _state.update { s ->
        val list = s.widgets.toMutableList()
        // indexOfFirst gives -1 for an unknown key, which the range check below then rejects.
        val idx = list.indexOfFirst { it.key == key }
        // Up means toward index 0, so moving the first widget up gives target -1 and nothing is
        // swapped.
        val target = if (up) idx - 1 else idx + 1
        if (idx >= 0 && target >= 0 && target < list.size) {
            val tmp = list[idx]; list[idx] = list[target]; list[target] = tmp
        }
        s.copy(widgets = list)
    }

    fun save() = viewModelScope.launch {
        _state.update { it.copy(saving = true, error = null) }
        // No position is sent, so list order alone carries the arrangement made by move.
        val payload = _state.value.widgets.map {
            com.solneno.app.data.remote.dto.LayoutItem(it.key, it.size, it.isVisible)
        }
        when (val res = repo.saveDashboardLayout(payload)) {
            is Result.Success -> _state.update { it.copy(saving = false, saved = true) }
            is Result.Error -> _state.update { it.copy(saving = false, error = res.message) }
        }
    }

    /** Apply a preset through the repository. */
    fun applyPreset(preset: String) = viewModelScope.launch {
        _state.update { it.copy(saving = true) }
        when (val res = repo.applyDashboardPreset(preset)) {
            is Result.Success -> _state.update { it.copy(saving = false, saved = true) }
            is Result.Error -> _state.update { it.copy(saving = false, error = res.message) }
        }
    }
}
