/*
 * Drives the orders screen by fetching orders from the repository into one StateFlow the UI
 * observes. Filter changes and successful confirms or status changes all end in load(), which
 * refetches with the current filter. Each new load cancels the previous one through loadJob.
 */
package com.solneno.app.ui.screens.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.OnlineOrderDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive

class OrdersViewModel @Inject constructor(
    private val repo: SolneNoRepository
) : ViewModel() {

    private val _state = MutableStateFlow(OrdersUiState())
    val state: StateFlow<OrdersUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    init { load() }

    /** status ফিল্টার বদলে তালিকা আবার লোড করে */
    fun filter(status: String?) {
        // The filter is written first because load() reads it back from _state.value when it makes
        // the request.
        _state.update { it.copy(filter = status) }
        load()
    }

    fun load() = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        // ensureActive throws if this job was cancelled by a newer load while the request ran, so
        // a superseded load never writes its result over fresher data.
        when (val r = repo.onlineOrders(_state.value.filter).also { ensureActive() }) {
            is Result.Success -> _state.update {
                it.copy(loading = false, stats = r.data.stats, orders = r.data.orders)
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }.also { job -> loadJob?.cancel(); loadJob = job }

    fun select(o: OnlineOrderDto?) = _state.update { it.copy(selected = o) }

    fun confirm(id: Int) = viewModelScope.launch {
        when (val r = repo.confirmOrder(id)) {
            is Result.Success -> {
                _state.update {
                    it.copy(message = tr("অর্ডার নিশ্চিত হয়েছে", "Order confirmed"), selected = null)
                }
                // Clearing selected closes the chosen order, and load() then refreshes both list
                // and stats.
                load()
            }
            is Result.Error -> _state.update { it.copy(error = r.message) }
        }
    }

    fun changeStatus(id: Int, status: String) = viewModelScope.launch {
        when (val r = repo.updateOrderStatus(id, status)) {
            is Result.Success -> {
                _state.update {
                    it.copy(message = tr("অবস্থা আপডেট হয়েছে", "Status updated"), selected = null)
                }
                load()
            }
            is Result.Error -> _state.update { it.copy(error = r.message) }
        }
    }

    /**
     * Error and message are cleared together, so dismissing either one drops both.
     */
    fun clearMessage() = _state.update { it.copy(error = null, message = null) }
}
