/*
 * Keeps the catalog screen's state in one StateFlow: the tab, the category type, lists of
 * categories, brands and units, and the loading, adding and error flags. Construction starts a
 * load. Each create, rename or delete calls the repository and then refetches what it touched.
 * Category fetches read the current category type when they start.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CatalogViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(CatalogUi())
    val s: StateFlow<CatalogUi> = _s.asStateFlow()
    init { load() }

    fun setTab(tab: Int) { _s.update { it.copy(tab = tab) } }
    fun setCatType(t: String) {
        // Choosing the current type again returns here, so the list is not cleared and refetched.
        if (t == _s.value.catType) return
        _s.update { it.copy(catType = t, categories = emptyList(), loading = true) }
        // The new type is already in state, so the fetch uses it; join keeps loading true until
        // the categories arrive.
        viewModelScope.launch { loadCategories().join(); _s.update { it.copy(loading = false) } }
    }

    /**
     * The category fetch runs as its own coroutine and is not awaited, so loading can clear before
     * categories land; brands and units are fetched one after the other.
     */
    fun load() = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        loadCategories()
        val b = repo.brands().getOrNull() ?: emptyList()
        val u = repo.units().getOrNull() ?: emptyList()
        _s.update { it.copy(loading = false, brands = b, units = u) }
    }
    private fun loadCategories() = viewModelScope.launch {
        // A failed fetch becomes an empty list, and the error field is left as it is.
        val cats = repo.categories(_s.value.catType).getOrNull() ?: emptyList()
        _s.update { it.copy(categories = cats) }
    }

    fun addCategory(name: String) = add { repo.createCategory(name.trim(), _s.value.catType) }
    fun addBrand(name: String) = add { repo.createBrand(name.trim()) }
    fun addUnit(name: String, short: String) = add { repo.createUnit(name.trim(), short.trim()) }
    /**
     * Success refreshes only categories; a failure shows its message in error.
     */
    fun renameCategory(id: Int, name: String) = viewModelScope.launch {
        when (val r = repo.updateCategory(id, name.trim())) {
            is Result.Success -> loadCategories()
            is Result.Error -> _s.update { st -> st.copy(error = r.message) }
        }
    }

    // Runs a create call with the saving flag set, then does a full load on success or refreshes categories on error.
    private fun add(block: suspend () -> Result<*>) = viewModelScope.launch {
        _s.update { it.copy(adding = true, error = null) }
        when (val r = block()) {
            is Result.Success -> { _s.update { it.copy(adding = false) }; load() }
            is Result.Error -> { _s.update { it.copy(adding = false, error = r.message) }; loadCategories() }
        }
    }
    /**
     * Categories are refetched whatever the delete returns.
     */
    fun deleteCategory(id: Int) = viewModelScope.launch { repo.deleteCategory(id); loadCategories() }
    /**
     * Brands and units are fetched only by load, so a full load is needed here.
     */
    fun deleteBrand(id: Int) = viewModelScope.launch { repo.deleteBrand(id); load() }
    fun deleteUnit(id: Int) = viewModelScope.launch { repo.deleteUnit(id); load() }
}
