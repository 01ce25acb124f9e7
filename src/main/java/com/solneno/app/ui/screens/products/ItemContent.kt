/*
 * Renders one product row of a lazy list. It looks up the product by index and shows it in a
 * rounded, clickable card.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.components.AppCard

internal class ItemContent(private val items: List<ProductDto>, private val vm: ProductsViewModel) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws.
        val p = items[index]
        // The remember call is keyed on vm and p, so the click action is rebuilt only when either
        // changes.
        AppCard(onClick = remember(vm, p) { ProductOpenDetailAction(vm, p) }, radius = 12.dp) { ProductItemContent(p, vm) }
    }
}
