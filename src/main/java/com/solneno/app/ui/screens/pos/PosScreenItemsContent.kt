/*
 * Builds one product tile for a grid index from the shared UI state and sends its clicks to the
 * view model. The constructor stores the item list, reorder state, favourites and mode once, and
 * invoke runs for each grid cell. In reorder mode a tap toggles a favourite and a press starts a
 * drag; otherwise a tap adds the product to the cart.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset

import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.components.GridReorderState

// Renders one product tile of the POS grid.
class PosScreenItemsContent {
    constructor(items: List<Any?>,reorder: GridReorderState,favSet: Set<Int>,reorderMode: Boolean,vm: PosViewModel,state: State<PosUiState>,infoProduct: MutableState<ProductDto?>)		 { this.items = items;this.reorder = reorder;this.favSet = favSet;this.reorderMode = reorderMode;this.vm = vm;this.state = state;this.infoProduct = infoProduct }
    private val items: List<Any?>
    private val reorder: GridReorderState
    private val favSet: Set<Int>
    private val reorderMode: Boolean
    private val vm: PosViewModel
    private val state: State<PosUiState>
    private val infoProduct: MutableState<ProductDto?>
    @Composable
    operator fun invoke(scope: LazyGridItemScope,index: Int)		 {
                // The cast fails if the item at this index is not a ProductDto, and index must lie
                // within items.
                val dto = items[index] as ProductDto
                val isDragging = reorder.draggingKey == dto.id
                // qty stays null when the product is not in the cart.
                val qty = state.value.cart.firstOrNull { it.product.id == dto.id }?.qty
                val isFav = favSet.contains(dto.id)
                // This is false when no party matches partyId, so only a matching party flagged
                // wholesale gives true.
                val isWholesale = state.value.parties.find { it.id == state.value.partyId }?.isWholesale == true
                // A long click adds the product only when it is not yet in the cart, so it never
                // raises an existing quantity. Only the dragged tile gets the drag offset.
                ProductTile(
                    dto = dto,
                    cartQty = qty,
                    isFavorite = isFav,
                    isWholesale = isWholesale,
                    reorderMode = reorderMode,
                    isDragging = isDragging,
                    dragOffset = if (isDragging) reorder.offset else Offset.Zero,
                    onClick = remember(reorderMode,vm,dto) { { if (reorderMode) vm.toggleFavourite(dto.id) else vm.addToCart(dto) } },
                    onLongClick = remember(state,dto,vm) { { if (state.value.cart.none { it.product.id == dto.id }) vm.addToCart(dto) } },
                    onInfoClick = remember(dto) { { infoProduct.value = dto } },
                    onStartDrag = remember(reorderMode,vm,dto) { { if (reorderMode) vm.startDraggingFavourite(dto.id) } }
                    )
    }
}
