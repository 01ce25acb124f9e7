/*
 * Shows an income statement as a card of labelled amounts, with labels picked by tr. Costs are
 * negated before display, so they appear negative in danger colour while income and gross profit
 * stay emerald. A divider separates these figures from the net line and margin.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.IncomeStatementDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

/** Income statement: revenue − COGS → gross profit → opex → net + margin. */
@Composable
internal fun LazyItemScope.IncomeCard(d: IncomeStatementDto) {
    AppCard {
        AccRow(tr("মোট আয়", "Total income"), d.totalIncome, emerald)
        // The COGS label is not passed through tr, so it reads the same in both languages, and a
        // COGS of 300 displays as -300.
        AccRow("COGS", -d.cogs, danger)
        AccRow(tr("মোট মুনাফা", "Gross profit"), d.grossProfit, emerald, true)
        AccRow(tr("পরিচালন খরচ", "Operating expenses"), -d.totalOperating, danger)
        HorizontalDivider(modifier = Modifier.padding(vertical = 6.dp))
        // Zero net counts as profit and shows in emerald.
        AccRow(
            tr("নিট", "Net"),
            d.netProfit,
            if (d.netProfit >= 0.0) emerald else danger,
            true,
        )
        // The margin is concatenated with no formatting, so 12.5 prints as Margin 12.5%.
        Text(
            tr("মার্জিন " + d.margin + "%", "Margin " + d.margin + "%"),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
