/*
 * On invoke, removes its product's cart line through the view model's index-based remove.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.runtime.State

import com.solneno.app.data.remote.dto.ProductDto

internal class PosRemoveProductAction(
    private val vm: PosViewModel,
    private val state: State<PosUiState>,
    private val p: ProductDto,
) : () -> Unit {
    override fun invoke() {
        // Takes the first line matching by id; -1 when absent skips the removal.
        val i = posState(state).cart.indexOfFirst { it.product.id == p.id }
        if (i >= 0) vm.remove(i)
    }
}
