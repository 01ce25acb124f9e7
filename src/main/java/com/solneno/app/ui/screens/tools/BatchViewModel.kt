/*
 * Holds the batch screen state in a StateFlow and refreshes it from the repository. Construction
 * triggers load. A successful add and every delete call load afterwards, so the lists are fetched
 * again after changes. Each update copies the previous state.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solneno.app.data.remote.dto.BatchCreateRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BatchViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {

    private val _state = MutableStateFlow(BatchUi())
    val s: StateFlow<BatchUi> = _state.asStateFlow()

    init { load() }

    fun load(): Job = viewModelScope.launch {
        // Clears any earlier error before fetching, so an old message does not stay on screen.
        _state.update { it.copy(loading = true, error = null) }
        // A failed batch fetch gives null here, and only that sets the error. A failed product
        // fetch quietly becomes an empty list.
        val dto = repo.batches().getOrNull()
        val prodRes = repo.products()
        val list = prodRes.getOrNull() ?: emptyList()
        _state.update {
            // The counts fall back to 0 and the batches to an empty list when the batch fetch
            // failed.
            it.copy(
                loading = false,
                batches = dto?.batches ?: emptyList(),
                products = list,
                expiring = dto?.expiring ?: 0,
                expired = dto?.expired ?: 0,
                error = if (dto == null) tr("\u09a4\u09a5\u09cd\u09af \u0986\u09a8\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf", "Couldn't load data") else null
            )
        }
    }

    /**
     * On failure the repository message becomes the error and no reload happens. The loading flag
     * is not set here.
     */
    fun add(productId: Int, no: String, qty: Double, expiry: String?): Job = viewModelScope.launch {
        when (val r = repo.createBatch(BatchCreateRequest(productId, no, qty, expiry))) {
            is Result.Success -> {
                _state.update { it.copy(toast = tr("ব্যাচ যোগ", "Add batch")) }
                // load starts its own coroutine and is not awaited, so this job ends before the
                // refresh finishes.
                load()
            }
            is Result.Error -> _state.update { it.copy(error = r.message) }
        }
    }

    fun delete(id: Int): Job = viewModelScope.launch {
        // The delete result is ignored. load runs whether or not the delete succeeded.
        repo.deleteBatch(id)
        load()
    }

    /**
     * Resets toast to null until the next successful add sets it again.
     */
    fun clearToast() { _state.update { it.copy(toast = null) } }
}
