/*
 * Returns the content lambda for a lazy-list item that places three StatCards in one row: total
 * purchases, receivable and payable. All three values come straight from the DTO. Each card has
 * weight 1f, so the three share the row width equally, with 10dp gaps between them. Colours are
 * fixed per card (theme primary, emerald, danger) and do not change with the sign of the value.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

// List item content of the profit and loss tab: purchases, receivable and payable cards.
internal fun profitLossPurchasesItem(dto: DashboardDto): @Composable LazyItemScope.() -> Unit = {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Modifier.weight resolves here because the card sits inside the Row's RowScope; moving a
        // card out of the Row would break that call.
        StatCard(
            tr("মোট ক্রয়", "Total purchases"),
            dto.totalPurchases,
            MaterialTheme.colorScheme.primary,
            modifier = Modifier.weight(1f)
        )
        StatCard(
            tr("মোট পাওনা", "Receivable"),
            dto.receivable,
            emerald,
            modifier = Modifier.weight(1f)
        )
        StatCard(
            tr("মোট দেব", "Payable"),
            dto.payable,
            danger,
            modifier = Modifier.weight(1f)
        )
    }
}
