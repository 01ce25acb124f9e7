/*
 * Captures a product list, the selection, the filter, a count and five callbacks, and when called
 * with a LazyListScope forwards them with that scope to productItems. The scope may be null and is
 * passed through as received.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.lazy.LazyListScope
import com.solneno.app.data.remote.dto.ProductDto

class PosScreenKtExternalSyntheticLambda39(
    private val items: List<ProductDto>,
    private val selectedIndex: Int,
    private val filter: PosFilter,
    private val onReset: () -> Unit,
    private val count: Int,
    private val onRefresh: () -> Unit,
    private val selectedId: Int?,
    private val onSelect: (Any) -> Unit,
    private val onClear: () -> Unit,
) : Function1<LazyListScope?, Unit> {
    /**
     * The scope goes last because it arrives at call time, while every other argument was fixed at
     * construction.
     */
    override fun invoke(scope: LazyListScope?) {
        com.solneno.app.ui.screens.pos.productItems(
            items,
            selectedIndex,
            filter,
            onReset,
            count,
            onRefresh,
            selectedId,
            onSelect,
            onClear,
            scope
        )
    }
}
