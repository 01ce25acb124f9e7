package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a grid index to the span of the item at that index.
class PosScreenItemsSpan : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    constructor(span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,items: List<Any?>)		 { this.span = span;this.items = items }
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan
    private val items: List<Any?>
    /**
     * Passes the scope and the item at this index to span; an index outside items throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan		 = span.invoke(scope, items[index])
}
