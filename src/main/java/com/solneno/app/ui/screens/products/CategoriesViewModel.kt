/*
 * Keeps the screen's category list in one StateFlow, loading it at construction and then patching
 * the local list with each add, rename or delete result instead of reloading. Each action runs in
 * viewModelScope. Add and rename set a saving flag and report the outcome through a callback.
 * Every repository error is written to the error field.
 */
package com.solneno.app.ui.screens.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Manage product categories (list + add + rename + delete). */
class CategoriesViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    data class State(
        val loading: Boolean = true,
        val categories: List<CategoryDto> = emptyList(),
        val error: String? = null,
        val saving: Boolean = false,
    )

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    init { load() }

    fun load() {
        // The spinner shows only while no categories are held yet, so a refresh keeps the current
        // list visible. The old error is cleared before the retry.
        _state.update { it.copy(loading = it.categories.isEmpty(), error = null) }
        viewModelScope.launch {
            when (val r = repo.categories()) {
                is Result.Success -> _state.update { it.copy(loading = false, categories = r.data) }
                is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    fun add(name: String, onDone: (Boolean) -> Unit) {
        // A blank name makes no repository call, and onDone(false) runs at once on the caller's
        // thread.
        if (name.isBlank()) return onDone(false)
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val r = repo.createCategory(name.trim())) {
                is Result.Success -> {
                    // The DTO returned by the repository is appended at the end, so the local
                    // order is the loaded order plus new items until the next load.
                    _state.update { s -> s.copy(saving = false, categories = s.categories + r.data) }
                    onDone(true)
                }
                is Result.Error -> { _state.update { it.copy(saving = false, error = r.message) }; onDone(false) }
            }
        }
    }

    /** Renames via the API, then updates the local list on success; surfaces failure. */
    fun rename(id: Int, name: String, onDone: (Boolean) -> Unit) {
        val newName = name.trim()
        // Trimming first makes an all-space name count as blank. The same trimmed value is sent
        // and stored locally.
        if (newName.isBlank()) return onDone(false)
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val r = repo.updateCategory(id, newName)) {
                is Result.Success -> {
                    _state.update { s ->
                        s.copy(
                            saving = false,
                            categories = s.categories.map { c -> if (c.id == id) c.copy(name = newName) else c },
                        )
                    }
                    onDone(true)
                }
                is Result.Error -> { _state.update { it.copy(saving = false, error = r.message) }; onDone(false) }
            }
        }
    }

    /**
     * There is no saving flag or callback here. The row stays until the repository succeeds, and
     * on error the list is left unchanged.
     */
    fun delete(id: Int) {
        viewModelScope.launch {
            when (val r = repo.deleteCategory(id)) {
                is Result.Success -> _state.update { s -> s.copy(categories = s.categories.filterNot { it.id == id }) }
                is Result.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }
}
