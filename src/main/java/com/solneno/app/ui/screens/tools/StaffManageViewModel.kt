/*
 * Keeps the staff screen's state in one StateFlow and fills it from the repository, starting with
 * a load at construction. load fetches the staff list and then the cashier setting. add and remove
 * call the repository and reload the list on success. Every action writes failures into the same
 * error field, so a later success or load clears an older message.
 */
package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.AddStaffRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StaffManageViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {
    private val _s = MutableStateFlow(StUi())
    val s: StateFlow<StUi> = _s.asStateFlow()

    init {
        load()
    }

    /**
     * Both fetches run one after another in this coroutine. loading turns false before the cashier
     * result arrives, and a failed cashier fetch is ignored, leaving the previous cashier value.
     */
    fun load(): Job = viewModelScope.launch {
        _s.update { it.copy(loading = true, error = null) }
        when (val r = repo.shopStaff()) {
            is Result.Success -> _s.update { it.copy(loading = false, rows = r.data) }
            is Result.Error -> _s.update { it.copy(loading = false, error = r.message) }
        }
        (repo.cashier() as? Result.Success)?.let { r -> _s.update { it.copy(cashier = r.data) } }
    }

    /** Turns cashier mode on or off; a new PIN (4–6 digits) is sent only when typed. */
    fun setCashier(enabled: Boolean, pin: String?): Job = viewModelScope.launch {
        // On success the returned cashier setting replaces the local one; on failure the cashier
        // state stays as it was.
        when (val r = repo.setCashier(enabled, pin?.takeIf { it.isNotBlank() })) {
            is Result.Success -> _s.update { it.copy(cashier = r.data, error = null) }
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }

    /**
     * Name and phone are trimmed, but the password is sent as typed. On success, load() starts its
     * own coroutine, so adding is false before the list refreshes.
     */
    fun add(name: String, phone: String, password: String, role: String): Job = viewModelScope.launch {
        _s.update { it.copy(adding = true, error = null) }
        when (val r =
            repo.addStaff(AddStaffRequest(name.trim(), phone.trim(), password, role))) {
            is Result.Success -> {
                _s.update { it.copy(adding = false) }
                load()
            }
            is Result.Error -> _s.update { it.copy(adding = false, error = r.message) }
        }
    }

    fun remove(id: Int): Job = viewModelScope.launch {
        // On success the list reloads; on failure the error is shown and the list is kept.
        when (val r = repo.removeStaff(id)) {
            is Result.Success -> load()
            is Result.Error -> _s.update { it.copy(error = r.message) }
        }
    }
}
