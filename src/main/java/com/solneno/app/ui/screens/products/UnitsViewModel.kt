/*
 * Keeps one StateFlow of units loaded from the repository, plus loading, saving and error flags.
 * Each action calls the repository in viewModelScope and, on Result.Success, patches the local
 * list instead of reloading it. On Result.Error the message goes into error. Add and rename report
 * their outcome through onDone; delete reports only through state.
 */
package com.solneno.app.ui.screens.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.UnitDto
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
class UnitsViewModel @Inject constructor(
    private val repo: SolneNoRepository
) : ViewModel() {

    data class State(
        val loading: Boolean = true,
        val units: List<UnitDto> = emptyList(),
        val error: String? = null,
        val saving: Boolean = false
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init { load() }

    fun load() {
        // loading is true only while the list is still empty, so a reload keeps showing existing
        // units; the old error is cleared first.
        _state.update { it.copy(loading = it.units.isEmpty(), error = null) }
        viewModelScope.launch {
            when (val r = repo.units()) {
                is Result.Success -> _state.update { it.copy(loading = false, units = r.data) }
                is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    fun add(name: String, shortName: String, onDone: (Boolean) -> Unit) {
        val trimmedName = name.trim(); val trimmedShort = shortName.trim()
        // Input that is blank after trimming fails at once through onDone(false), without a
        // repository call or setting saving.
        if (trimmedName.isBlank() || trimmedShort.isBlank()) { onDone(false); return }
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val r = repo.createUnit(trimmedName, trimmedShort)) {
                is Result.Success -> {
                    // The unit returned by the repository is appended, so it carries whatever id
                    // the server assigned.
                    _state.update { it.copy(saving = false, units = it.units + r.data) }
                    onDone(true)
                }
                is Result.Error -> {
                    // error stays set until the next load clears it.
                    _state.update { it.copy(saving = false, error = r.message) }
                    onDone(false)
                }
            }
        }
    }

    fun rename(id: Int, name: String, shortName: String, onDone: (Boolean) -> Unit) {
        val trimmedName = name.trim(); val trimmedShort = shortName.trim()
        if (trimmedName.isBlank() || trimmedShort.isBlank()) { onDone(false); return }
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val r = repo.updateUnit(id, trimmedName, trimmedShort)) {
                is Result.Success -> {
                    // Only the entry with the matching id gets the trimmed name and shortName; its
                    // other fields are kept, and r.data is not used.
                    _state.update { st ->
                        st.copy(saving = false, units = st.units.map { if (it.id == id) it.copy(name = trimmedName, shortName = trimmedShort) else it })
                    }
                    onDone(true)
                }
                is Result.Error -> {
                    _state.update { it.copy(saving = false, error = r.message) }
                    onDone(false)
                }
            }
        }
    }

    /**
     * Neither saving nor any callback is involved, and the unit stays in the list until deletion
     * succeeds.
     */
    fun delete(id: Int) {
        viewModelScope.launch {
            when (val r = repo.deleteUnit(id)) {
                is Result.Success -> _state.update { it.copy(units = it.units.filter { u -> u.id != id }) }
                is Result.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }
}
