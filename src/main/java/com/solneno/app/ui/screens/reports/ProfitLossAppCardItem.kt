/*
 * Builds the content lambda for one lazy-list item that shows a profit-and-loss statement card
 * from a DashboardDto. The rows run top to bottom: sales, cost of goods sold, gross profit,
 * expenses and net profit. Dividers split the item rows from the subtotal rows. Each label passes
 * a Bengali and an English string to tr.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import androidx.compose.material3.HorizontalDivider
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

// List item content of the profit and loss tab: the profit and loss statement card.
internal fun profitLossAppCardItem(
    dto: DashboardDto
): @Composable LazyItemScope.() -> Unit = {
    AppCard {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ReportRow(tr("মোট বিক্রয়", "Total sales"), dto.totalSales)
            // Cost of goods sold is not read from the DTO but derived as sales minus gross profit,
            // then negated to show as a deduction; sales 1000 and gross profit 300 display as
            // -700.
            ReportRow(
                tr("বিক্রীত পণ্যের ব্যয়", "Cost of goods sold"),
                -(dto.totalSales - dto.grossProfit)
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            ReportRow(tr("মোট মুনাফা", "Gross profit"), dto.grossProfit, bold = true, color = emerald)
            // Expenses are negated only for display, so 200 shows as -200.
            ReportRow(tr("মোট খরচ", "Total expenses"), -dto.totalExpenses, color = danger)
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            // Net profit is shown as the DTO gives it, not recomputed from the rows above; its
            // colour follows its sign, so 0 shows emerald and -50 shows danger.
            ReportRow(
                tr("নিট মুনাফা", "Net profit"),
                dto.netProfit,
                bold = true,
                color = if (dto.netProfit >= 0.0) emerald else danger
            )
        }
    }
}
