/*
 * Writes the body text of a delete warning for a product, naming it and noting that its past
 * transactions stay.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.theme.tr

private class ProductDeleteWarningText(private val product: ProductDto?) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // A null product gives an empty name, so the warning still renders, just without a name.
        val name = product?.name.orEmpty()
        Text(
            tr(
                "«$name» আর ফেরত আসবে না। এর পুরোনো লেনদেন-রেকর্ড থাকবে।",
                "$name will be gone for good. Its past transactions stay.",
            )
        )
    }
}
