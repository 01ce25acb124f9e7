/*
 * Ties one product to a no-argument callback that calls vm.adjust with that product's id and -1.0.
 */
package com.solneno.app.ui.screens.products

import com.solneno.app.data.remote.dto.ProductDto

internal class ProductDecrementAction(
    private val vm: ProductsViewModel,
    private val product: ProductDto,
) : () -> Unit {
    override fun invoke() { vm.adjust(product.id, -1.0) }
}
