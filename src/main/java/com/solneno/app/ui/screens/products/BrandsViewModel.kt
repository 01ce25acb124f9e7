/*
 * Holds the brand list screen's state and mirrors the results of the repository's list, create,
 * rename and delete calls into it. Each public method changes one immutable State through the
 * MutableStateFlow, launches its repository call in viewModelScope and writes the outcome back.
 * The UI sees only the read-only state flow. Loading starts as soon as the view model is built,
 * and errors stay in the shared error field until load clears them.
 */
package com.solneno.app.ui.screens.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BrandsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    data class State(
        val loading: Boolean = true,
        val brands: List<BrandDto> = emptyList(),
        val error: String? = null,
        val saving: Boolean = false,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init { load() }

    fun load() {
        // Loading shows only when no brands are cached, so refreshing a filled list keeps it
        // visible; any earlier error is cleared first.
        _state.update { it.copy(loading = it.brands.isEmpty(), error = null) }
        viewModelScope.launch {
            when (val r = repo.brands()) {
                is Result.Success -> _state.update { it.copy(loading = false, brands = r.data) }
                is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    /** Creates a brand; appends it to the list and reports success. */
    fun add(name: String, onDone: (Boolean) -> Unit) {
        // A blank name is rejected before saving is set, so the callback runs at once with false
        // and the state stays unchanged.
        if (name.isBlank()) { onDone(false); return }
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val r = repo.createBrand(name.trim())) {
                is Result.Success -> {
                    // Appends the brand returned by the repository instead of reloading the whole
                    // list.
                    _state.update { it.copy(saving = false, brands = it.brands + r.data) }
                    onDone(true)
                }
                is Result.Error -> {
                    _state.update { it.copy(saving = false, error = r.message) }
                    onDone(false)
                }
            }
        }
    }

    /** Renames a brand in place and reports success. */
    fun rename(id: Int, name: String, onDone: (Boolean) -> Unit) {
        // Trims before the blank check, so "  " is rejected and " Acme " is saved as "Acme".
        val clean = name.trim()
        if (clean.isBlank()) { onDone(false); return }
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val r = repo.updateBrand(id, clean)) {
                is Result.Success -> {
                    _state.update {
                        it.copy(
                            saving = false,
                            brands = it.brands.map { b -> if (b.id == id) b.copy(name = clean) else b },
                        )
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
     * Has no saving flag or callback; the list shrinks only after the repository reports success.
     */
    fun delete(id: Int) {
        viewModelScope.launch {
            when (val r = repo.deleteBrand(id)) {
                is Result.Success -> _state.update { it.copy(brands = it.brands.filterNot { b -> b.id == id }) }
                is Result.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }
}
