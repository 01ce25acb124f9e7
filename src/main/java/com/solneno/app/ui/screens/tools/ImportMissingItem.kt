/*
 * Wraps ImportMissingCard in an AppCard so the missing-data message can appear as a lazy-list
 * item.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solneno.app.ui.components.AppCard

@Composable
internal fun LazyItemScope.ImportMissingItem(importState: State<ImportState>) {
    AppCard {
        ImportMissingCard(importState)
    }
}
