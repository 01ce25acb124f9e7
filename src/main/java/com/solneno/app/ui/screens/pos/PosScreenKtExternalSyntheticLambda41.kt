/*
 * Captures everything needed to draw one product card and, when called with a Composer and a mask,
 * passes it all to productCard. Nothing is computed here. The nullable price and the price and
 * enabled flags go through unchanged, so productCard alone decides how they affect the card.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.runtime.Composer
import com.solneno.app.data.remote.dto.ProductDto

class PosScreenKtExternalSyntheticLambda41(
    private val dto: ProductDto,
    private val price: Double?,
    private val selected: Boolean,
    private val inCart: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val onAdd: () -> Unit,
    private val onRemove: () -> Unit,
    private val enabled: Boolean,
    private val showPrice: Boolean,
    private val productId: Long,
    private val changed: Int,
    private val changedB: Int,
    private val changedC: Int,
) : Function2<Composer?, Int?, Unit> {
    /**
     * Only composer and changedMask change between calls. They follow the three stored masks,
     * matching the argument order of the POS screen wrapper.
     */
    override fun invoke(composer: Composer?, changedMask: Int?) {
        com.solneno.app.ui.screens.pos.productCard(
            dto,
            price,
            selected,
            inCart,
            onClick,
            onLongClick,
            onAdd,
            onRemove,
            enabled,
            showPrice,
            productId,
            changed,
            changedB,
            changedC,
            composer,
            changedMask
        )
    }
}
