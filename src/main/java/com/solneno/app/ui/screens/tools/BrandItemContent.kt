package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * Row content for one brand in the catalog's brand list.
 */
class BrandItemContent(
    private val items: List<BrandDto>,
    private val vm: CatalogViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val dto = items[index]
        val name = dto.name
        // Unlike categories, brands always show a product count, whatever the catalog state.
        val subtitle = tr("${bnNum(dto.productsCount)} টি পণ্য", "${dto.productsCount} products")
        // The click action is remembered with vm and dto as keys, so recomposition reuses it until
        // either changes.
        ToolRow(
            title = name,
            subtitle = subtitle,
            // Brands have no rename action, so onEdit keeps its default
            onClick = remember(vm, dto) { BrandOpenAction(vm, dto) },
        )
    }
}
