/*
 * Draws one category row of a lazy list by looking up the item at the given index. It reads the
 * catalog type from shared state to choose the subtitle, then builds a ToolRow. The row's edit
 * action is wired to the shared renaming state, and its click action goes to the view model.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * Holds State references rather than values, so each composition reads the current catalog type.
 */
class CategoryItemContent(
    private val items: List<CategoryDto>,
    private val vm: CatalogViewModel,
    private val catalogState: State<CatalogUi>,
    private val renamingState: MutableState<CategoryDto?>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the list's item count must
        // match items.size.
        val dto = items[index]
        val name = dto.name
        // Product counts are only shown for product categories
        val subtitle = if (catalogState.value.catType == "product")
            tr("${bnNum(dto.productsCount)} টি পণ্য", "${dto.productsCount} products")
        else ""
        // The remember keys include dto, so a changed item gets new action objects instead of
        // keeping stale ones.
        ToolRow(
            title = name,
            subtitle = subtitle,
            onEdit = remember(dto) { CategoryRenameAction(dto, renamingState) },
            onClick = remember(vm, dto) { CategoryOpenAction(vm, dto) },
        )
    }
}
