/*
 * Picks a skeleton, an empty message or one rounded Surface per category, using the observed
 * categories state. Each Surface is drawn by `CategoryListItem`, which gets the same edit and
 * delete-confirmation holders that were passed in here. The list is drawn with `forEach`, so every
 * category is composed at once, with no lazy list.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.tr

// Category list, or its loading/empty state, shown inside a form section.
// `cState`/`editCat`/`confirmDeleteCat` are owned by the enclosing composable.
internal class CategoriesListSection(
    private val cState: State<CategoriesViewModel.State>,
    private val editCat: MutableState<CategoryDto?>,
    private val confirmDeleteCat: MutableState<CategoryDto?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) { // receiver of the enclosing form section
        // Branch order matters: the first match wins, and the skeleton needs both loading and an
        // empty list.
        when {
            // A reload over a list already held keeps showing the rows rather than placeholders.
            cState.value.loading && cState.value.categories.isEmpty() -> ListSkeleton(count = 4)
            // Reached only when the list is empty and loading is false, so the empty message waits
            // until loading has finished.
            cState.value.categories.isEmpty() -> EmptyState(
                tr("কোনো ক্যাটাগরি নেই", "No categories"),
                tr("উপরে নাম লিখে প্রথম ক্যাটাগরি যোগ করুন", "Type a name above to add the first one"),
            )

            else -> cState.value.categories.forEach { c ->
                Surface(
                    Modifier.fillMaxWidth(),
                    RoundedCornerShape(14.dp),
                    MaterialTheme.colorScheme.surface,
                    content = { CategoryListItem(c, editCat, confirmDeleteCat)() },
                )
            }
        }
    }
}
