/*
 * Shows one full-width card with the total value of all stock rows, found by adding each row's
 * stockValue.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

@Composable
internal fun StockSummary(
    rows: List<StockRow>,
) {
    run {
        // An empty list sums to zero, so the card still appears, showing a zero total.
        StatCard(
            tr("মোট স্টক মূল্য", "Total stock value"), rows.sumOf { it.stockValue },
            color = emerald,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
