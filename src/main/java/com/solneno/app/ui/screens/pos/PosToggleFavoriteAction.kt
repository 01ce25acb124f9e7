/*
 * Toggles its product's favourite state by id via the view model, ignored in reorder mode.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.ProductDto

internal class PosToggleFavoriteAction(
    private val reorderMode: Boolean,
    private val vm: PosViewModel,
    private val p: ProductDto,
) : () -> Unit {
    override fun invoke() {
        if (!reorderMode) vm.toggleFavorite(p.id)
    }
}
