/*
 * Wraps ImportItemCardBody for the given text inside an AppCard as a lazy-list item.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.ui.components.AppCard

@Composable
internal fun LazyItemScope.ImportItemCard(text: String) {
    AppCard { ImportItemCardBody(text) }
}
