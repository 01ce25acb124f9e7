/*
 * Wraps the POS grid's content as a function object of type (LazyGridScope) -> Unit. It captures
 * everything gridLambda needs, so it can be passed where a lazy grid content lambda is expected.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.solneno.app.ui.components.GridReorderState

/** Content lambda of the POS lazy grid. */
internal class PosGridLambda(
    private val items: List<PosProduct>,
    private val reorderState: GridReorderState,
    private val keys: Set<Long>,
    private val enabled: Boolean,
    private val model: PosViewModel,
    private val uiState: State<PosUiState>,
    private val selection: MutableState<PosProduct?>
) : (LazyGridScope) -> Unit {
    override fun invoke(gp: LazyGridScope) {
        // Passes the captured values on unchanged, in constructor order, with the grid scope last.
        gridLambda(items, reorderState, keys, enabled, model, uiState, selection, gp)
    }
}
