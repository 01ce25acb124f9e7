/*
 * Draws one category chip in a lazy row. It looks up the category by index and marks the chip
 * selected when the filter is by category and the ids match. It passes a remembered click handler
 * to FilterChipPill. The whole item is skipped when neither scope nor index has changed and the
 * composer allows skipping. The click handler is kept in the composer and rebuilt only when
 * onCategory or the category changes.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress

import com.solneno.app.data.remote.dto.CategoryDto

import kotlin.jvm.internal.Lambda

class CategoryStripItemContent(private val items: List<CategoryDto>, private val filter: PosFilter, private val categoryId: Int?, private val onCategory: (CategoryDto) -> Unit) :
    Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        androidx.compose.runtime.sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // A parameter's change bit is asked of the composer only when the caller left it
        // undetermined. The result is merged into dirty for the skip test below.
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (dirty and 147 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    -632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            // Throws for an index outside items, so the lazy row must be sized from this same
            // list.
            val category = items[index]
            composer.startReplaceGroup(1160686923)
            // All three conditions must hold. For example, with filter CATEGORY and categoryId 3,
            // only the chip whose id is 3 is selected, while a null categoryId selects none.
            val selected = filter == PosFilter.CATEGORY && categoryId != null && categoryId == category.id
            // Remembered click handler, recreated when the callback or the category changes
            composer.startReplaceGroup(-1625121775)
            val invalid = composer.changed(onCategory) or composer.changed(category)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing was remembered at this slot yet, as on first
            // composition.
            if (invalid || onClick === Composer.Empty) {
                onClick = CategoryStripSelect(onCategory, category)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            FilterChipPill(
                category.name,
                selected,
                onClick as () -> Unit,
                null,
                composer,
                0,
                8,
            )
            // Closes the replace group opened before computing selected. Opens and ends must stay
            // balanced or the slot table gets out of step.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
