/*
 * Keeps the forecast screen state in one StateFlow and loads the forecast when created. It also
 * tracks the variant ids the user selects and turns the chosen rows into a reorder request. load
 * and order set the loading or ordering flag, call the repository and write back either data or an
 * error message; clearToast clears these one-shot messages. order reads the rows that load stored,
 * so before data arrives it finds nothing to reorder.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.WarehouseTransferItem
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

/** ─── Smart Forecast ─── */
class ForecastViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(FcUi())
    val s: StateFlow<FcUi> = _s.asStateFlow()
    init { load() }

    fun load() = viewModelScope.launch {
        // The old error is cleared first so a retry does not keep showing a stale message while
        // loading.
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.forecast()) {
            is Result.Success -> _s.update { it.copy(loading = false, data = r.data) }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }

    /** বাল্ক রিঅর্ডারের জন্য পণ্য-সিলেকশন (variant id)। */
    fun toggle(id: Int) { _s.update { it.copy(selected = if (id in it.selected) it.selected - id else it.selected + id) } }

    /**
     * পূর্বাভাস → বাল্ক রিঅর্ডার: সিলেক্ট করা পণ্যগুলো (কিছু সিলেক্ট না থাকলে out/critical/soon অবস্থার পণ্য),
     * যাদের reorder>0, তাদের reorderQty দিয়ে অর্ডার পাঠাই।
     */
    fun order() = viewModelScope.launch {
        val rows = _s.value.data?.rows.orEmpty()
        val pool = if (_s.value.selected.isEmpty()) {
            rows.filter { it.reorderQty > 0 && it.status in listOf("out", "critical", "soon") }
        } else {
            // Selected ids that have no matching row, or whose reorderQty is 0, are left out.
            rows.filter { it.id in _s.value.selected && it.reorderQty > 0 }
        }
        // Example: if only id 5 is selected and its reorderQty is 0, the pool is empty, so an
        // error is set and no request is sent.
        if (pool.isEmpty()) { _s.update { it.copy(error = tr("রিঅর্ডারের পণ্য বাছুন", "Pick products to reorder")) }; return@launch }
        _s.update { it.copy(error = null, ordering = true) }
        val items = pool.map { WarehouseTransferItem(productId = it.id, qty = it.reorderQty) }
        when (val r = repo.forecastOrder(items = items, draft = false)) {
            is Result.Success -> _s.update {
                // On success the selection is cleared, and a null invoiceNo leaves the message
                // without a number.
                it.copy(toast = tr("অর্ডার অনুমোদনের অপেক্ষায় ${r.data.invoiceNo.orEmpty()}", "Awaiting approval ${r.data.invoiceNo.orEmpty()}"), selected = emptySet(), ordering = false)
            }
            is Result.Error -> _s.update { it.copy(error = r.message, ordering = false) }
        }
    }
    fun clearToast() = _s.update { it.copy(toast = null, error = null) }
}
