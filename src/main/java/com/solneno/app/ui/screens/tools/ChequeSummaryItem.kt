/*
 * Places ChequeSummaryCardContent inside an AppCard so the summary can sit as one lazy list item.
 * Both classes read the same State<ChequeUi>.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solneno.app.ui.components.AppCard

internal class ChequeSummaryItem(private val state: State<ChequeUi>) {
    @Composable
    fun LazyItemScope.Content() {
        AppCard {
                with(ChequeSummaryCardContent(state)) { Content() }
            }
    }
}
