/*
 * Pairs a product with a quantity and a price that defaults to its sale price.
 */
package com.solneno.app.ui.screens.pos

import com.solneno.app.data.remote.dto.ProductDto

// A sale line.
data class PosLine(
    val product: ProductDto,
    val qty: Double,
    val price: Double = product.salePrice,
) {
    /**
     * For example, qty 2.5 at price 4.0 gives 10.0.
     */
    val total: Double get() = qty * price
}
