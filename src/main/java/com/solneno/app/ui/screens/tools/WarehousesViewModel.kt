/*
 * Loads the warehouse list and stock into one UI state flow, and sends create and transfer
 * requests that trigger a reload when they succeed. Every change goes through _s.update, so the
 * screen reads one WhUi snapshot from s. load runs at construction. add and transfer call load
 * again only on success and set toast; on failure they set error. clearToast clears both messages
 * together.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.WarehouseRequest
import com.solneno.app.data.remote.dto.WarehouseTransferItem
import com.solneno.app.data.remote.dto.WarehouseTransferRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WarehousesViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    private val _s = MutableStateFlow(WhUi())
    val s: StateFlow<WhUi> = _s.asStateFlow()

    init { load() }

    fun setTab(tab: Int) = _s.update { it.copy(tab = tab) }
    fun clearToast() = _s.update { it.copy(toast = null, error = null) }

    fun load(): Job = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        // A failed fetch keeps that list as it was and sets error. The two requests run one
        // after the other.
        val whsR = repo.warehouses()
        val stockR = repo.warehouseStock(null)
        // If both requests fail, only the warehouse message is shown, because whsR is checked
        // first.
        val err = when (whsR) {
            is Result.Error -> whsR.message
            else -> when (stockR) {
                is Result.Error -> stockR.message
                else -> null
            }
        }
        _s.update {
            it.copy(
                loading = false,
                warehouses = whsR.getOrNull() ?: it.warehouses,
                stock = stockR.getOrNull() ?: it.stock,
                error = err,
            )
        }
    }

    fun add(name: String, code: String, address: String): Job = viewModelScope.launch {
        _s.update { it.copy(adding = true, error = null) }
        // A blank code or address is sent as null. For example, a code of "  " becomes null, while
        // a blank name is sent as an empty string.
        when (val r = repo.createWarehouse(
            WarehouseRequest(name.trim(), code.trim().ifBlank { null }, address.trim().ifBlank { null }),
        )) {
            is Result.Success -> { _s.update { it.copy(toast = tr("গুদাম যোগ হয়েছে", "Warehouse added"), adding = false) }; load() }
            is Result.Error -> _s.update { it.copy(error = r.message, adding = false) }
        }
    }

    /**
     * Sends one product and quantity as a single-item list. Unlike add, it sets no busy flag and
     * does not clear an earlier error before the call.
     */
    fun transfer(from: Int, to: Int, productId: Int, qty: Double): Job = viewModelScope.launch {
        when (val r = repo.transferWarehouse(
            WarehouseTransferRequest(
                from,
                to,
                listOf(WarehouseTransferItem(productId, qty)),
            ),
        )) {
            is Result.Success -> { _s.update { it.copy(toast = tr("স্থানান্তর সম্পন্ন", "Transfer complete")) }; load() }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }
}
