/*
 * Holds the loyalty screen's state in one StateFlow and fills it from repository calls. load
 * fetches the overview, openParty fetches one party's detail, and redeem spends points and then
 * reloads both. Each call sets a busy flag, then stores the Success data or the Error message.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class LoyaltyViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {

    /**
     * Only this class writes the state; each change copies it, so fields not named keep their
     * values.
     */
    private val _state = MutableStateFlow(LoyaltyUiState())
    val state: StateFlow<LoyaltyUiState> = _state.asStateFlow()

    /**
     * Loads once on creation; the UI can call load again to retry.
     */
    init { load() }

    fun load() = viewModelScope.launch {
        // Clears any earlier error so a retry shows no stale message.
        _state.update { it.copy(loading = true, error = null) }
        when (val r = repo.loyalty()) {
            is Result.Success -> _state.update { it.copy(loading = false, data = r.data) }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }

    fun openParty(id: Int) = viewModelScope.launch {
        // Clears info but keeps error, so an earlier error stays visible while the detail loads.
        _state.update { it.copy(detailLoading = true, info = null) }
        when (val r = repo.loyaltyParty(id)) {
            is Result.Success -> _state.update { it.copy(detailLoading = false, detail = r.data) }
            is Result.Error -> _state.update { it.copy(detailLoading = false, error = r.message) }
        }
    }

    fun closeDetail() = _state.update { it.copy(detail = null, info = null) }

    /** Redeem `points` for `partyId`. */
    fun redeem(partyId: Int, points: Int) = viewModelScope.launch {
        // Both result branches reset redeeming.
        _state.update { it.copy(redeeming = true, error = null) }
        when (val r = repo.redeemPoints(partyId, points)) {
            is Result.Success -> {
                openParty(partyId) // refresh this party's detail and the overview
                load()
                // openParty clears the message as it starts, so the message is set after it.
                _state.update { it.copy(redeeming = false, info = tr("${bnNum(r.data.redeemed)} \u09aa\u09af\u09bc\u09c7\u09a8\u09cd\u099f\u09c7 ${r.data.value.toBdt()} \u099b\u09be\u09a1\u09bc \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09b2\u09cb", "${r.data.redeemed} points redeemed for ${r.data.value.toBdt()}")) }
            }
            is Result.Error -> _state.update { it.copy(redeeming = false, error = r.message) }
        }
    }
}
