/*
 * Ties one product to a no-argument callback that hands the whole ProductDto to vm.openDetail.
 */
package com.solneno.app.ui.screens.products

import com.solneno.app.data.remote.dto.ProductDto

internal class ProductOpenDetailAction(
    private val vm: ProductsViewModel,
    private val product: ProductDto,
) : () -> Unit {
    override fun invoke() { vm.openDetail(product) }
}
