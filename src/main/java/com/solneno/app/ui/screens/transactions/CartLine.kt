/*
 * One cart line: a product with its quantity and price.
 */
package com.solneno.app.ui.screens.transactions

import com.solneno.app.data.remote.dto.ProductDto

data class CartLine(val product: ProductDto, val qty: Double, val price: Double) {
    /**
     * Recomputed on each read, e.g. qty 2.5 at price 4.0 gives 10.0.
     */
    val total get() = qty * price
}
