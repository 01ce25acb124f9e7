/*
 * Returns the content lambda for a lazy-list item that shows cash balance and stock value as two
 * StatCards, read directly from the DTO. Both cards are emerald even when a value is negative.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

// List item content of the profit and loss tab: cash balance and stock value cards.
internal fun profitLossRowsItem(dto: DashboardDto): @Composable LazyItemScope.() -> Unit = {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // With weight 1f on both cards, each takes half of the row width left after the 10dp gap.
        StatCard(
            tr("নগদ ব্যালেন্স", "Cash balance"),
            dto.cashBalance,
            emerald,
            modifier = Modifier.weight(1f)
        )
        StatCard(
            tr("স্টক মূল্য", "Stock value"),
            dto.stockValue,
            emerald,
            modifier = Modifier.weight(1f)
        )
    }
}
