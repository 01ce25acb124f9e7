/*
 * Holds the installment screen's state in one StateFlow and drives it from repository calls. The
 * init block runs load, which fills the plan, due-sale and overdue lists. Create and pay send
 * requests and, on success, set a localized toast and call load again. Failures only set error,
 * and clearToast resets the toast once it has been shown.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.InstallmentCreateRequest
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

class InstallmentViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    private val _s = MutableStateFlow(InstUi()); val s: StateFlow<InstUi> = _s.asStateFlow()
    init { load() }

    fun load() = viewModelScope.launch {
        // Clearing error first keeps an earlier failure message from showing while the reload
        // runs.
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.installments()) {
            is Result.Success -> _s.update { it.copy(loading = false, plans = r.data.plans, dueSales = r.data.dueSales, overdue = r.data.overdue) }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
    }

    /**
     * The load call after success launches its own coroutine, so saving turns false before the
     * refreshed lists arrive.
     */
    fun create(trxId: Int, count: Int, interval: String, start: String, note: String) = viewModelScope.launch {
        _s.update { it.copy(saving = true, error = null) }
        // A blank or whitespace-only note is sent as null instead of an empty string.
        when (val r = repo.createInstallment(InstallmentCreateRequest(trxId, count, interval, start, note.ifBlank { null }))) {
            is Result.Success -> { _s.update { it.copy(saving = false, toast = tr("কিস্তি তৈরি হয়েছে", "Installment plan created")) }; load() }
            is Result.Error -> _s.update { it.copy(saving = false, error = r.message) }
        }
    }

    fun pay(planId: Int, amount: Double, method: String) = viewModelScope.launch {
        when (val r = repo.payInstallment(planId, amount, method)) {
            is Result.Success -> { _s.update { it.copy(toast = tr("কিস্তি আদায় হয়েছে", "Installment collected")) }; load() }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }

    fun clearToast() = _s.update { it.copy(toast = null) }
}
