/*
 * Emits three tabs bound to one shared index. Clicking a tab writes its own index, and each tab is
 * selected by comparing with that same value.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Tab row labels and selected tracking. */
class CategoriesTabsContent(private val tab: MutableState<Int>) {

    @Composable
    fun Content() {

        // If the index is outside 0..2, no tab shows as selected.
        val selected = tab.value == 0

        Tab(
            selected = selected,
            onClick = { tab.value = 0 },
            text = { firstTabLabel() }
        )

        val selected1 = tab.value == 1

        Tab(
            selected = selected1,
            onClick = { tab.value = 1 },
            text = { secondTabLabel() }
        )

        val selected2 = tab.value == 2

        Tab(
            selected = selected2,
            onClick = { tab.value = 2 },
            text = { thirdTabLabel() }
        )
    }
}
