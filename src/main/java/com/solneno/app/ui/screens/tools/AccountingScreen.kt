/*
 * Shows three double-entry statements as tabs: income, balance sheet and trial balance. The screen
 * collects the view-model state, switches tabs through vm.setTab and reloads through vm.load,
 * which both the refresh action and the error retry call. Each tab draws its own loaded statement
 * into a lazy list, using the helpers below. lines adds a heading plus one item per account,
 * AccLine and AccRow draw one name-amount row, and Balanced shows the balanced flag carried in the
 * data.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.AccLineDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt

/** Double-entry statements: income statement, balance sheet and trial balance as tabs. */
@Composable
fun AccountingScreen(onBack: () -> Unit, vm: AccountingViewModel = hiltViewModel()) {
    // Every field read below (tab, loading, error and the three statements) comes from this
    // collected state, and any change to it recomposes the screen.
    val s by vm.s.collectAsState()
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            AppTopBar(
                title = tr("হিসাব-নিকাশ", "Accounting"),
                onBack = onBack,
                actions = { IconButton(onClick = { vm.load() }) { Icon(Icons.Default.Refresh, tr("রিফ্রেশ", "Refresh")) } },
            )
        },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // Tab indices 0, 1 and 2 follow the order of the label list, and they must match the
            // branches of the when on s.tab below.
            TabRow(selectedTabIndex = s.tab, containerColor = MaterialTheme.colorScheme.background, contentColor = emerald) {
                listOf(tr("আয়-ব্যয়", "Income"), tr("স্থিতিপত্র", "Balance sheet"), tr("রেওয়ামিল", "Trial balance"))
                    .forEachIndexed { i, t -> Tab(selected = s.tab == i, onClick = { vm.setTab(i) }, text = { Text(t) }) }
            }
            when {
                // The skeleton appears only while loading with no statement at all, so a refresh
                // over existing data keeps the data on screen. While this branch applies it wins
                // over a pending error.
                s.loading && s.income == null && s.sheet == null && s.trial == null -> ListSkeleton()
                // An error replaces the list on every tab, even when some statement is loaded; its
                // retry calls vm.load.
                s.error != null -> ErrorBox(s.error!!) { vm.load() }
                // প্রতিটি ট্যাব নিজের স্ক্রল নিয়ে ওপর থেকে শুরু
                else -> key(s.tab) { LazyColumn(contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // If the selected tab's statement is null, let adds nothing and the list stays
                    // empty. Any index other than 0 or 1 falls through to the trial balance.
                    when (s.tab) {
                        0 -> s.income?.let { d ->
                            item { IncomeCard(d) }
                            lines(tr("আয়", "Income"), d.income)
                            item { Heading(tr("পরিচালন খরচ", "Operating expenses")) }
                            // Operating expenses are drawn as AccLine cards in the danger colour,
                            // while income rows go through AccLineItem via lines.
                            items(d.operating) { AccLine(it.name, it.amount, danger) }
                        }
                        1 -> s.sheet?.let { d ->
                            lines(tr("সম্পদ", "Assets"), d.assets)
                            item { AccLine(tr("মোট সম্পদ", "Total assets"), d.totalAssets, emerald, true) }
                            lines(tr("দায়", "Liabilities"), d.liabilities)
                            item { AccLine(tr("মোট দায়", "Total liabilities"), d.totalLiabilities, danger, true) }
                            lines(tr("মালিকানা", "Equity"), d.equity)
                            item { AccLine(tr("মোট মালিকানা", "Total equity"), d.totalEquity, emerald, true) }
                            // The balanced flag is taken from the data as it is; the totals are
                            // not compared here.
                            item { Balanced(d.balanced) }
                        }
                        else -> s.trial?.let { d ->
                            lines(tr("খাত", "Accounts"), d.rows)
                            item { AccLine(tr("মোট ডেবিট", "Total debit"), d.totalDebit, emerald, true) }
                            item { AccLine(tr("মোট ক্রেডিট", "Total credit"), d.totalCredit, danger, true) }
                            item { Balanced(d.balanced) }
                        }
                    }
                } }
            }
        }
    }
}

/**
 * Adds a section heading followed by one item per account row; an empty rows list leaves only the
 * heading.
 */
private fun LazyListScope.lines(title: String, rows: List<AccLineDto>) {
    item { Heading(title) }
    items(rows) { AccLineItem(it) }
}

@Composable
private fun Heading(text: String) =
    Text(text, color = slate500, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 6.dp))

@Composable
private fun Balanced(ok: Boolean) = Text(
    if (ok) tr("মিলেছে ✓", "Balanced ✓") else tr("মেলেনি", "Not balanced"),
    color = if (ok) emerald else danger, fontWeight = FontWeight.Bold,
)

/** One account as its own card: name and amount. */
@Composable
internal fun AccLine(name: String, amount: Double, color: Color, bold: Boolean = false) {
    // The card padding is zero because AccRow supplies its own 12dp horizontal and 6dp vertical
    // spacing.
    AppCard(padding = 0.dp) { AccRow(name, amount, color, bold) }
}

/** One label-amount line of a statement card. */
@Composable
internal fun AccRow(label: String, amount: Double, color: Color, bold: Boolean = false) {
    // The bold flag applies to both the label and the amount; the callers above set it for total
    // lines.
    val w = if (bold) FontWeight.Bold else FontWeight.Normal
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp)) {
        Text(label, Modifier.weight(1f), fontWeight = w)
        // The amount is formatted with toBdt and takes the colour passed in, for example emerald
        // for total assets and danger for total liabilities.
        Text(amount.toBdt(), color = color, fontWeight = w)
    }
}
