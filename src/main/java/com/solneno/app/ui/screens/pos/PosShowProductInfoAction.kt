/*
 * On invoke, stores its product in the shared infoProduct holder through setInfoProduct.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.runtime.MutableState

import com.solneno.app.data.remote.dto.ProductDto

internal class PosShowProductInfoAction(
    private val p: ProductDto,
    private val infoProduct: MutableState<ProductDto?>,
) : () -> Unit {
    override fun invoke() = setInfoProduct(infoProduct, p)
}
