/*
 * Replaces the favorites list in the view model's UI state with each emitted list of ids; copy
 * keeps every other state field as it was.
 */
package com.solneno.app.ui.screens.pos

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PosFavoritesCollector(private val viewModel: PosViewModel) : FlowCollector<List<Int>> {
    override suspend fun emit(value: List<Int>) {
        viewModel._state.update { current: PosUiState -> current.copy(favorites = value) }
    }
}
