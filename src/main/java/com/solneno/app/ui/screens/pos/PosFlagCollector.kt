/*
 * Writes each emitted flag into requireCustomer inverted: true clears the customer requirement in
 * UI state and false sets it.
 */
package com.solneno.app.ui.screens.pos

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PosFlagCollector(private val viewModel: PosViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._state.update { current: PosUiState -> current.copy(requireCustomer = !value) }
    }
}
