/*
 * Draws the extra chip at the end of the category strip. Its label carries the uncategorized count
 * formatted by bnNum. It is shown selected only while the filter is UNCATEGORIZED. A tap calls
 * onUncategorized directly, with no remembered wrapper, since the callback is used as passed in.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress

import com.solneno.app.ui.theme.tr

/** Lazy-row item for the "Others" chip, which filters products without a category. */
internal class CategoryStripUncategorizedItem(
    private val uncategorized: Int,
    private val filter: PosFilter,
    private val onUncategorized: () -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Recomposes unless the changed flags report no change and the composer can skip. In that
        // case the whole group is skipped and the chip keeps its last state.
        if (changed and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    1380387105, changed, -1, "com.solneno.app.ui.screens.pos.CategoryStrip.<anonymous>.<anonymous>.<anonymous> (PosScreen.kt:1635)",
                )
            }
            // tr receives two variants of the label, both ending in the same bnNum count. The chip
            // therefore shows the current uncategorized count whichever variant is used.
            FilterChipPill(
                tr(
                    "\u0985\u09A8\u09CD\u09AF\u09BE\u09A8\u09CD\u09AF ${com.solneno.app.util.bnNum(
                        uncategorized,
                    )}",
                    "Others ${com.solneno.app.util.bnNum(uncategorized)}",
                ),
                filter == PosFilter.UNCATEGORIZED,
                onUncategorized,
                null,
                composer,
                0,
                8,
            )

            if (isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
