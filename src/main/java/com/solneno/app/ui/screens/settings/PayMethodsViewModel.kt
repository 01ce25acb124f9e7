/*
 * Holds the payment methods for a settings screen as a read-only StateFlow that only this class
 * writes. Loading starts once, when the view model is created, and sets the list twice: first from
 * the initial fetch, then again after the app config call.
 */
package com.solneno.app.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solneno.app.data.remote.dto.PayMethodDto
import com.solneno.app.data.repository.SolneNoRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Exposes the payment methods from [SolneNoRepository]. */
@HiltViewModel
class PayMethodsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {
    /**
     * Starts empty, so collectors get an empty list until the first fetch returns.
     */
    private val _rows = MutableStateFlow<List<PayMethodDto>>(emptyList())
    val rows: StateFlow<List<PayMethodDto>> = _rows.asStateFlow()

    init {
        // Load the methods, then load the app config and load the methods again.
        viewModelScope.launch {
            // Setting the list here lets collectors show methods without waiting for the config
            // call.
            _rows.value = repo.payMethods()
            repo.appConfig()
            _rows.value = repo.payMethods()
        }
    }
}
