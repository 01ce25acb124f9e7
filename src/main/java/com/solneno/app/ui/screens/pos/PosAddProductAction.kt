/*
 * Adds its product via the view model on invoke; does nothing in reorder mode.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.ProductDto

internal class PosAddProductAction(
    private val reorderMode: Boolean,
    private val vm: PosViewModel,
    private val p: ProductDto,
) : () -> Unit {
    override fun invoke() {
        if (!reorderMode) vm.add(p)
    }
}
