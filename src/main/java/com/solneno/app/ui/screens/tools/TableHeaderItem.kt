/*
 * Renders the import table's column header for the current import type, recomposing when
 * importState changes.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.TableHeaderItem(importState: State<ImportState>) {
    ImportTableHeader(importState.value.type)
}
