/*
 * Holds the delivery screen's state in one StateFlow, fed by repository calls. Construction starts
 * load, which fetches rows, sales and pending figures. On success, create and status each set a
 * toast and then reload, so the list shows the server's current data. Any failed call writes its
 * message to error, and the toast stays until clearToast clears it.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.DeliveryCreateRequest
import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DeliveryViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {
    /**
     * Only this class writes the mutable flow, while the UI reads the read-only view s.
     */
    private val _s = MutableStateFlow(DelUi())
    val s: StateFlow<DelUi> = _s.asStateFlow()

    init { load() }

    fun load(): Job = viewModelScope.launch {
        // Resetting error before the fetch keeps an old message from showing during a retry.
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.deliveries()) {
            is Result.Success -> _s.update { it.copy(loading = false, rows = r.data.rows, sales = r.data.sales, pending = r.data.pending) }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }

    fun create(trxId: Int, vehicle: String, driver: String): Job = viewModelScope.launch {
        // Blank vehicle or driver text is sent as null, not as an empty string.
        when (val r = repo.createDelivery(DeliveryCreateRequest(trxId, vehicle.ifBlank { null }, driver.ifBlank { null }))) {
            is Result.Success -> {
                _s.update { it.copy(toast = tr("চালান ${r.data.chalanNo}", "Chalan ${r.data.chalanNo}")) }
                load()
            }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }

    fun status(id: Int, status: String): Job = viewModelScope.launch {
        when (val r = repo.deliveryStatus(id, status)) {
            is Result.Success -> { _s.update { it.copy(toast = r.data.statusLabel) }; load() }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }

    fun clearToast() = _s.update { it.copy(toast = null) }
}
