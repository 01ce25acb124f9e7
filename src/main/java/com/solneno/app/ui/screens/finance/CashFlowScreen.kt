/*
 * Renders a cash-flow report from a view model's state flow. The screen collects that state and
 * shows one body: a skeleton, an error box, an empty state or the full report, and it passes each
 * of the report's three activity groups to FlowSection. User input reaches the view model only
 * through load(), for refresh and retry, and setRange(), for the period chips. The overflow menu
 * forwards fixed route strings to the caller's onOpenRoute. Every signed amount is coloured
 * emerald when zero or positive and danger when negative.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.CashFlowLine
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListRow
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import java.util.Calendar

@Composable
fun CashFlowScreen(
    onBack: () -> Unit,
    vm: CashFlowViewModel = hiltViewModel(),
    onOpenRoute: (String) -> Unit = {},
) {
    // Each new state emission recomposes the screen, and s.data, s.loading, s.error and s.range
    // are all read from this one snapshot.
    val s by vm.state.collectAsState()

    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("ক্যাশ ফ্লো", "Cash flow"),
                subtitle = s.data?.let { "${it.from} — ${it.to}" },
                onBack = onBack,
                overflow = { dismiss ->
                    DropdownMenuItem(
                        text = { Text(tr("খরচ", "Expenses")) },
                        onClick = { dismiss(); onOpenRoute("fin/expenses") },
                    )
                    DropdownMenuItem(
                        text = { Text(tr("বাজেট", "Budget")) },
                        onClick = { dismiss(); onOpenRoute("fin/budget") },
                    )
                    DropdownMenuItem(
                        text = { Text(tr("খাতের মানচিত্র", "Chart of accounts")) },
                        onClick = { dismiss(); onOpenRoute("fin/coa") },
                    )
                },
                actions = {
                    IconButton(onClick = { vm.load() }) {
                        // Refresh calls the same load() that the error box's retry button calls.
                        Icon(Icons.Default.Refresh, contentDescription = tr("রিফ্রেশ", "Refresh"))
                    }
                },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { pad ->
        Column(
            Modifier
                .padding(pad)
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Chips are keyed by each CashRangeOption constant's name, and valueOf turns the
            // selected key back into its constant; every key comes from entries, so each one names
            // a real constant.
            ChipRow(
                options = CashRangeOption.entries.map { it.name to it.label },
                selected = s.range.name,
                onSelect = { vm.setRange(CashRangeOption.valueOf(it)) },
            )

            // Branch order matters because the skeleton and error box appear only while no data is
            // held. A reload or a failed reload after a successful one keeps the earlier report on
            // screen and hides the error. With no data, no loading and no error, no branch matches
            // and only the chips render.
            when {
                s.loading && s.data == null -> ListSkeleton()
                s.error != null && s.data == null -> ErrorBox(s.error!!) { vm.load() }
                // The empty state needs all three lists to be empty. If any group has lines, the
                // full report shows and each empty group gets its own placeholder inside
                // FlowSection.
                s.data != null && s.data!!.operating.isEmpty() &&
                    s.data!!.investing.isEmpty() && s.data!!.financing.isEmpty() ->
                    EmptyState(
                        tr("এই সময়ে নগদ চলাচল নেই", "No cash movement in this period"),
                        tr("লেনদেন যোগ করলে এখানে হিসাব দেখাবে", "Add transactions to see the report"),
                        Icons.Default.AccountBalanceWallet,
                    )

                s.data != null -> {
                    // d holds one non-null reference to the report for the rest of this branch.
                    val d = s.data!!
                    // Opening / closing cash cards
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        StatCard(
                            tr("শুরুর নগদ", "Opening cash"), d.opening, slate500,
                            Modifier.weight(1f), icon = Icons.Default.AccountBalanceWallet,
                        )
                        // Closing cash is coloured by its own sign, while opening cash always uses
                        // the neutral slate500.
                        StatCard(
                            tr("শেষের নগদ", "Closing cash"), d.closing,
                            if (d.closing >= 0) emerald else danger,
                            Modifier.weight(1f), icon = Icons.Default.Savings,
                        )
                    }

                    // Net change summary card
                    AppCard {
                        // The net change comes from the two balances, not from the three
                        // subtotals. For example, opening 5000 and closing 3200 give -1800, shown
                        // in danger; if they are equal the change is 0 and is shown in emerald.
                        val netChange = d.closing - d.opening
                        Row(
                            Modifier.fillMaxWidth().padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                tr("এই সময়ে নগদের পরিবর্তন", "Net change in cash"),
                                Modifier.weight(1f), style = MaterialTheme.typography.titleSmall,
                            )
                            Text(
                                netChange.toBdt(),
                                color = if (netChange >= 0) emerald else danger,
                                style = MaterialTheme.typography.titleSmall,
                            )
                        }
                    }

                    // Each header shows the total carried in the data (totalOp, totalInv,
                    // totalFin), not a sum of its lines, so a header matches its rows only when
                    // the data does.
                    FlowSection(tr("পরিচালন কার্যক্রম", "Operating"), d.operating, d.totalOp)
                    FlowSection(tr("বিনিয়োগ", "Investing"), d.investing, d.totalInv)
                    FlowSection(tr("অর্থায়ন", "Financing"), d.financing, d.totalFin)

                    // This leaves space after the last section so it does not sit flush against
                    // the bottom of the scrolling column.
                    Spacer(Modifier.height(20.dp))
                }
            }
        }
    }
}

/**
 * Draws one activity group as a card: a header row with the title and signed subtotal, then either
 * a placeholder when lines is empty or one row per line. The card padding is 0 because the header,
 * placeholder and rows each set their own padding, which lets the dividers span the card's full
 * width.
 */
@Composable
private fun FlowSection(title: String, lines: List<CashFlowLine>, subtotal: Double) {
    AppCard(padding = 0.dp) {
        Row(
            Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
            Text(
                subtotal.toBdt(),
                color = if (subtotal >= 0) emerald else danger,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // An empty group still shows its header and subtotal above the placeholder.
        if (lines.isEmpty()) {
            Text(
                tr("এই সময়ে কিছু নেই", "Nothing in this period"),
                Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        } else {
            // A divider comes before every row, including the first, so the header is set apart
            // from the rows and nothing trails the last row.
            lines.forEach { line ->
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                ListRow(
                    title = line.name,
                    subtitle = tr("খাত ${line.code.bnNum()}", "Head ${line.code}"),
                    trailing = line.amount.toBdt(),
                    amountColor = if (line.amount >= 0) emerald else danger,
                )
            }
        }
    }
}
