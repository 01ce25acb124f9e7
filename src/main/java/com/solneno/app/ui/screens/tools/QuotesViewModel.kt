/*
 * Keeps the quotations and purchase orders screen state in one StateFlow that the UI observes, and
 * loads it on construction. load sets loading, clears the error, then fills both lists from a
 * single repository call or stores the error message. convert turns a transaction into an invoice,
 * posts a toast and reruns load, and clearToast removes the toast once it has been shown.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuotesViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(QuotesUi())
    val s: StateFlow<QuotesUi> = _s.asStateFlow()

    init { load() }

    fun load() = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.quotes()) {
            is Result.Success -> _s.update {
                it.copy(loading = false, quotations = r.data.quotations, purchaseOrders = r.data.purchaseOrders)
            }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }

    // Convert a quote/PO into an invoice, then reload the lists.
    fun convert(id: Int) = viewModelScope.launch {
        // Unlike load, this does not set loading and does not clear an earlier error before the
        // call.
        when (val r = repo.convertTransaction(id)) {
            is Result.Success -> {
                // A null invoice number becomes an empty string, so the toast still appears, just
                // without a number.
                val no = r.data.invoiceNo ?: ""
                _s.update { it.copy(toast = tr("সম্পন্ন $no", "Completed $no")) }
                load()
            }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }

    fun clearToast() = _s.update { it.copy(toast = null) }
}
