/*
 * Shows the reports area as seven chip-selected tabs fed from the ReportsViewModel state.
 * Pull-to-refresh calls vm.load and chip taps call vm.selectTab. ReportsScreen reads ui.tab and
 * gives each tab composable its slice of that state; the tabs work out filters, totals and
 * groupings in local remembered state and never write back to the view model. On the
 * profit-and-loss, receivables and stock tabs, a bottom bar passes the matching report key to
 * ReportFileBuilder to share, save or print. Excel, PDF and print are gated by the plan from
 * ThemeViewModel through a shared paywall dialog flag. Party navigation leaves through
 * onOpenPartyStatement with an integer id.
 */
package com.solneno.app.ui.screens.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.Success
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.warning
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Entry composable of the reports screen. Every callback defaults to a no-op, so a caller that
 * omits onOpenPartyStatement or onOpenRoute gets party rows and top-bar actions that do nothing
 * when tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(
    onOpenPartyStatement: (Int) -> Unit = {},
    vm: ReportsViewModel = hiltViewModel(),
    themeViewModel: ThemeViewModel = hiltViewModel(),  // প্ল্যান-গেটিং
    onOpenRoute: (String) -> Unit = {},        // top-bar actions
    onBack: () -> Unit = {},
) {
    // লক করা export-এ চাপলে প্ল্যান-ডায়ালগ দেখায়; আপগ্রেডে ডায়ালগ বন্ধ করে onBack ডাকে।
    val bpShowPaywall = remember { androidx.compose.runtime.mutableStateOf(false) }
    // Declared before the Scaffold so the dialog is part of the screen whenever bpShowPaywall is
    // true. All three gated export buttons set that one flag.
    com.solneno.app.ui.components.PlanRequiredDialog(
        visible = bpShowPaywall.value,
        onDismiss = { bpShowPaywall.value = false },
        onUpgrade = { bpShowPaywall.value = false; onBack() },
    )
    // This collected state drives every branch below: ui.tab picks the tab, ui.loading drives the
    // refresh indicator, and the per-tab lists and DTOs are passed through unchanged.
    val ui by vm.state.collectAsState()
    val plan by themeViewModel.plan.collectAsState()
    // Captured here because the export click lambdas run outside composition and cannot read
    // LocalContext themselves.
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // Order matters: each label's index is the value of ui.tab. The when that picks the tab
    // content and the when that picks the export report key must use the same numbering.
    val tabs = listOf(
        tr("লাভ-ক্ষতি", "Profit & loss"),
        tr("বিক্রয়", "Sales"),
        tr("ক্রয়", "Purchases"),
        tr("আয়-ব্যয়", "Income & expense"),
        tr("পার্টি স্টেটমেন্ট", "Party statement"),
        tr("বাকির খাতা", "Receivables"),
        tr("স্টক", "Stock"),
    )
    // export বোতামের প্ল্যান-লক
    val pdfLocked = plan.isPaid("export") && plan.isPaid("export_pdf")
    // Each flag is true only when both isPaid calls return true. pdfLocked gates both the PDF and
    // Print buttons, excelLocked gates only Excel, and the Share button has no lock check.
    val excelLocked = plan.isPaid("export") && plan.isPaid("export_excel")
    // বর্তমান ট্যাবের রিপোর্ট কী; export নেই এমন ট্যাবে null
    val exportReport = when (ui.tab) { 0 -> "profit-loss"; 5 -> "receivables"; 6 -> "stock"; else -> null }
    // Insets are zeroed on the Scaffold, so pad carries only the top bar height. Each tab list and
    // the export bar add the navigation-bar inset themselves.
    Scaffold(
        topBar = {
            AppTopBar(tr("রিপোর্ট", "Reports"),
                subtitle = tabs[ui.tab],
                actions = { TopBarActions(onOpenRoute) })
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { pad ->
        BrandPullRefresh(refreshing = ui.loading, onRefresh = { vm.load() },
            modifier = Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().padding(pad)) {
            // Selecting a chip only informs the view model; the shown tab changes when the new
            // ui.tab flows back through state.
            ChipRow(tabs, ui.tab, { vm.setTab(it) }, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            com.solneno.app.ui.components.AlertBanner(ui.error)
            com.solneno.app.ui.components.AlertBanner(ui.toast, tone = com.solneno.app.ui.components.BannerTone.SUCCESS)
            // তারিখ-সীমা — শুধু প্রথম চার ট্যাবে
            if (ui.tab in 0..3) {
                Row(Modifier.padding(horizontal = 14.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    DateField(tr("থেকে", "From"), ui.from, { f -> vm.setRange(f, ui.to) }, Modifier.weight(1f))
                    Text("→", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    DateField(tr("পর্যন্ত", "To"), ui.to, { t -> vm.setRange(ui.from, t) }, Modifier.weight(1f))
                }
            }
            Box(Modifier.fillMaxSize()) {
                // Index 6 and any value outside 0 to 5 fall through to the stock tab.
                when (ui.tab) {
                    0 -> ProfitLossTab(ui.dashboard)
                    1 -> RegisterTab(ui.sales, ui.salesTotal, sales = true)
                    2 -> RegisterTab(ui.purchases, ui.purchasesTotal, sales = false)
                    3 -> IncomeExpenseTab(ui.incomes, ui.expenses)
                    4 -> PartyStatementPickTab(ui.parties, onOpenPartyStatement)
                    // Receivable ids arrive as strings. An id that does not parse as an integer
                    // makes the tap do nothing, and the second callback argument is ignored.
                    5 -> ReceivablesTab(ui.receivables) { id, _ -> id.toIntOrNull()?.let(onOpenPartyStatement) }
                    else -> StockTab(ui.stock)
                }
            }
        }
        // export-যোগ্য ট্যাবে (লাভ-ক্ষতি/বাকি/স্টক) নিচে শেয়ার/Excel/PDF/প্রিন্ট বোতাম
        if (exportReport != null) {
            // Drawn after the tab content inside the refresh container and aligned to its bottom,
            // so it overlays the list. Only tabs 0, 5 and 6 have a non-null exportReport, which is
            // why those tabs pad their lists by 88 dp at the bottom instead of 16.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(WindowInsets.navigationBars.asPaddingValues())
                    .padding(horizontal = 12.dp, vertical = 10.dp),
            ) {
                // Each locked button gets enabled = false and also checks its lock in onClick, so
                // the paywall flag is set only through that click path. When unlocked, the report
                // key and format go straight to ReportFileBuilder.
                com.solneno.app.ui.components.AppIconRow(
                    items = listOf(
                        com.solneno.app.ui.components.AppIconItem(
                            Icons.Default.IosShare, tr("শেয়ার", "Share"),
                            onClick = { com.solneno.app.util.ReportFileBuilder.shareExport(ctx, exportReport) }),
                        com.solneno.app.ui.components.AppIconItem(
                            Icons.Default.GridOn, "Excel",
                            enabled = !excelLocked,
                            onClick = {
                                if (excelLocked) bpShowPaywall.value = true
                                else com.solneno.app.util.ReportFileBuilder.saveExport(ctx, exportReport, "xlsx")
                            }),
                        com.solneno.app.ui.components.AppIconItem(
                            Icons.Default.PictureAsPdf, "PDF",
                            enabled = !pdfLocked,
                            onClick = {
                                if (pdfLocked) bpShowPaywall.value = true
                                else com.solneno.app.util.ReportFileBuilder.saveExport(ctx, exportReport, "pdf")
                            }),
                        com.solneno.app.ui.components.AppIconItem(
                            Icons.Default.Print, tr("প্রিন্ট", "Print"),
                            enabled = !pdfLocked,
                            onClick = {
                                if (pdfLocked) bpShowPaywall.value = true
                                else com.solneno.app.util.ReportFileBuilder.printExport(ctx, exportReport)
                            }),
                    ),
                )
            }
        }
        }
    }
}

/**
 * Lists sales or purchases with an All/Due/Paid filter, a summary card of total and due, and one
 * row per transaction showing date, party, total and due.
 */
@Composable
private fun RegisterTab(list: List<TransactionDto>, total: Double, sales: Boolean) {
    // The early return means the filter chips are not shown at all when the incoming list is
    // empty.
    if (list.isEmpty()) {
        EmptyState(if (sales) tr("কোনো বিক্রয় নেই", "No sales") else tr("কোনো ক্রয় নেই", "No purchases"),
            tr("তারিখ-সীমা বদলে দেখুন বা নতুন লেনদেন যোগ করুন", "Try a different date range or add transactions"),
            Icons.Default.ReceiptLong)
        return
    }
    // Held locally, so the filter is not part of the view model state and is not sent anywhere.
    val fMode = remember { androidx.compose.runtime.mutableStateOf(0) } // 0 All,1 Due,2 Paid
    val fVisible = when (fMode.value) {
        // A due above 0.009 counts as unpaid. A row with due 0.005 lands under Paid, so tiny
        // fractional residues do not show as outstanding.
        1 -> list.filter { it.due > 0.009 }
        2 -> list.filter { it.due <= 0.009 }
        else -> list
    }
    // Due is always summed over the visible rows. The total differs: with All selected it is the
    // caller's total argument, not a row sum, while with Due selected and rows of 100 and 250 it
    // shows 350.
    val fDue = fVisible.sumOf { it.due }
    // ফিল্টার থাকলে মোট ফিল্টার-করা সারি থেকে, নইলে প্রাপ্ত মোট
    val fTotal = if (fMode.value == 0) total else fVisible.sumOf { it.total }
    // The bottom padding adds the navigation-bar inset because the Scaffold insets are zeroed.
    // This tab has no export bar, so 16 dp is enough.
    val pad = PaddingValues(16.dp, 16.dp, 16.dp,
        16.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    LazyColumn(contentPadding = pad, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            com.solneno.app.ui.components.ChipRow(
                labels = listOf(
                    tr("সব", "All"),
                    tr("বাকি", "Due"),
                    tr("পরিশোধিত", "Paid"),
                ),
                selected = fMode.value,
                onSelect = { fMode.value = it },
            )
        }
        // The summary card uses the filtered figures, so switching chips changes both numbers
        // together.
        item {
            Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                Row(Modifier.fillMaxWidth().padding(14.dp)) {
                    Column(Modifier.weight(1f)) {
                        Text(if (sales) tr("মোট বিক্রয়", "Total sales") else tr("মোট ক্রয়", "Total purchases"),
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Text(toBdt(fTotal), style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Bold)
                    }
                    Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                        Text(tr("মোট বাকি", "Total due"),
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Text(toBdt(fDue), style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
        // পরিশোধ ও গড় চালান, দেখানো সারি থেকে
        item { PaidAverageRow(fTotal, fDue, fVisible) }
        // A compact count line that repeats the filtered due and total above the column headers.
        item {
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween) {
                Text(tr("${fVisible.size}টি লেনদেন · বাকি ${toBdt(fDue)}", "${fVisible.size} entries · Due ${toBdt(fDue)}"),
                    style = MaterialTheme.typography.labelSmall)
                Text(tr("পরিমাণ ${toBdt(fTotal)}", "Total ${toBdt(fTotal)}"),
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold)
            }
        }
        // Header labels in the same order as the cells of each transaction row: date with party,
        // total, due.
        item {
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween) {
                Text(tr("তারিখ", "Date"), style = MaterialTheme.typography.labelSmall)
                Text(tr("মোট", "Total"), style = MaterialTheme.typography.labelSmall)
                Text(tr("বাকি", "Due"), style = MaterialTheme.typography.labelSmall)
            }
        }
        // When the filter excludes every row, this message replaces the rows. The chips and zero
        // totals stay visible so the user can switch back.
        if (fVisible.isEmpty()) {
            item { androidx.compose.material3.Text(tr("এই ফিল্টারে কিছু নেই", "Nothing for this filter"),
                modifier = Modifier.padding(14.dp)) }
        }
        // Rows are identified by position only, so changing the filter rebuilds them from index 0
        // of the new visible list.
        items(fVisible.size) { i ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween) {
                Column(Modifier.weight(1f)) {
                    Text(fVisible[i].date)
                    // A null party shows a dash.
                    Text(fVisible[i].party?.name ?: tr("—", "—"), style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Text(toBdt(fVisible[i].total), fontWeight = FontWeight.SemiBold)
                // Due is drawn in the error colour even when it is zero.
                Text(toBdt(fVisible[i].due), color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

// আয় ও ব্যয় খাত অনুযায়ী মোটসহ দেখায়, সাথে নেট আয়।
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun IncomeExpenseTab(income: List<TransactionDto>, expense: List<TransactionDto>) {
    // The tab is empty only when both lists are empty. With one list empty, the other still
    // renders and the section for the empty side is skipped.
    if (income.isEmpty() && expense.isEmpty()) {
        EmptyState(tr("কোনো আয়-ব্যয় নেই", "No income or expense"),
            tr("তারিখ-সীমা বদলে দেখুন বা নতুন লেনদেন যোগ করুন", "Try a different date range or add transactions"),
            Icons.Default.Savings)
        return
    }
    // ধরন ফিল্টার: 0 সব, 1 শুধু আয়, 2 শুধু ব্যয়।
    val mode = remember { androidx.compose.runtime.mutableStateOf(0) }
    // The totals and net ignore the Type filter, so Income only still shows the expense total and
    // the net of both. Income 5,000 and expense 3,200 give a net of 1,800 in the success colour;
    // expense 6,000 gives −1,000 in danger.
    val totalIncome = income.sumOf { it.total }
    val totalExpense = expense.sumOf { it.total }
    val net = totalIncome - totalExpense
    // লেনদেন খাত অনুযায়ী ভাগ করে (খাত, সংখ্যা, মোট); বড় মোট আগে।
    fun heads(list: List<TransactionDto>): List<Triple<String, Int, Double>> {
        // The linked map keeps heads in first-seen order before sorting. sortedByDescending is
        // stable, so heads with equal totals keep that order.
        val heads = linkedMapOf<String, MutableList<TransactionDto>>()
        for (t in list) {
            // Null or blank categories share one bucket under the translated no-head label and are
            // summed together.
            val cat = t.category?.takeIf { it.isNotBlank() } ?: tr("খাত নেই", "No head")
            heads.getOrPut(cat) { mutableListOf() }.add(t)
        }
        // Example: rows Rent 500, Salary 1,000 and Rent 300 become Salary with 1 entry and 1,000,
        // then Rent with 2 entries and 800.
        return heads.map { (cat, rows) -> Triple(cat, rows.size, rows.sumOf { it.total }) }
            .sortedByDescending { it.third }
    }
    val pad = PaddingValues(16.dp, 16.dp, 16.dp,
        16.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    LazyColumn(contentPadding = pad, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            // The selected option index is written straight into mode. The option order must
            // therefore stay All, Income only, Expense only to match the 0, 1 and 2 checks below.
            FlatDropdownField(
                label = tr("ধরন", "Type"),
                value = listOf(tr("সব", "All"), tr("শুধু আয়", "Income only"),
                    tr("শুধু ব্যয়", "Expense only"))[mode.value],
                options = listOf(tr("সব", "All"), tr("শুধু আয়", "Income only"),
                    tr("শুধু ব্যয়", "Expense only")),
                onSelect = { mode.value = it },
            )
        }
        item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                MetricTile(tr("মোট আয়", "Total income"), toBdt(totalIncome),
                    accent = Success, modifier = Modifier.weight(1f))
                MetricTile(tr("মোট ব্যয়", "Total expense"), toBdt(totalExpense),
                    accent = danger, modifier = Modifier.weight(1f))
            }
        }
        item {
            Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                Row(Modifier.fillMaxWidth().padding(14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(tr("নেট আয় (আয় − ব্যয়)", "Net income (income − expense)"),
                        fontWeight = FontWeight.SemiBold)
                    Text(toBdt(net), fontWeight = FontWeight.Bold,
                        color = if (net >= 0) Success else danger)
                }
            }
        }
        // Mode 2 hides income sources, mode 1 hides the expense heads below, and mode 0 shows
        // both.
        if (mode.value != 2 && income.isNotEmpty()) {
            item { SectionTitle(tr("আয়ের উৎস", "Income sources")) }
            // Groups are recomputed each time the list content is built; nothing is cached.
            val heads = heads(income)
            // Keys get an i prefix here and an e prefix for expenses because both sections share
            // one LazyColumn, where keys must be unique. Without the prefix, a head named the same
            // in both sections would collide. Within a section, heads are already unique because
            // they come from map keys.
            items(heads.size, key = { "i${heads[it].first}" }) { i ->
                Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                    Row(Modifier.fillMaxWidth().padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(heads[i].first, fontWeight = FontWeight.SemiBold)
                            Text(tr("${heads[i].second}টি লেনদেন", "${heads[i].second} entries"),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        Money(heads[i].third, emphasis = true)
                    }
                }
            }
        }
        if (mode.value != 1 && expense.isNotEmpty()) {
            item { SectionTitle(tr("ব্যয়ের খাত", "Expense heads")) }
            val heads = heads(expense)
            items(heads.size, key = { "e${heads[it].first}" }) { i ->
                Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                    Row(Modifier.fillMaxWidth().padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(heads[i].first, fontWeight = FontWeight.SemiBold)
                            Text(tr("${heads[i].second}টি লেনদেন", "${heads[i].second} entries"),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        Money(heads[i].third, emphasis = true)
                    }
                }
            }
        }
    }
}

/**
 * Lets the user search parties by name or phone and opens the chosen party's statement through
 * onOpen with its integer id.
 */
@Composable
private fun PartyStatementPickTab(list: List<PartyDto>, onOpen: (Int) -> Unit) {
    if (list.isEmpty()) {
        EmptyState(tr("কোনো পার্টি নেই", "No parties"), tr("পার্টি যোগ করলে স্টেটমেন্ট দেখা যাবে", "Add parties to see statements"), Icons.Default.People)
        return
    }
    val q = remember { mutableStateOf("") }
    // Leading and trailing spaces are trimmed, and an empty query shows every party.
    val needle = q.value.trim()
    // Matching is a case-insensitive substring test. A party with a null phone can match only by
    // name.
    val shown = if (needle.isEmpty()) list else list.filter {
        it.name.contains(needle, ignoreCase = true) || (it.phone?.contains(needle, ignoreCase = true) == true)
    }
    val pad = PaddingValues(16.dp, 16.dp, 16.dp,
        16.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    LazyColumn(contentPadding = pad, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            androidx.compose.material3.OutlinedTextField(
                value = q.value, onValueChange = { q.value = it }, singleLine = true,
                label = { androidx.compose.material3.Text(tr("পার্টি খুঁজুন (নাম/ফোন)", "Search party (name/phone)")) },
                modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp),
            )
        }
        item { SectionTitle(tr("একটি পার্টি বেছে নিন — পুরো লেনদেন স্টেটমেন্ট", "Pick a party — full transaction statement")) }
        // The no-match message sits inside the list under the search field, so the query stays
        // editable.
        if (shown.isEmpty()) {
            item { EmptyState(tr("কোনো মিল নেই", "No match")) }
        }
        // The click reads the filtered list at the tapped index, so the id passed belongs to the
        // row actually shown.
        items(shown.size) { i -> PartyRow(shown[i], onClick = { onOpen(shown[i].id) }) }
    }
}

/**
 * Shows profit-and-loss figures from the dashboard DTO: two metric tiles, a line-by-line
 * breakdown, a daily trend and a zakat card.
 */
@Composable
private fun ProfitLossTab(d: DashboardDto?) {
    // A null dashboard replaces the whole tab with an empty state.
    if (d == null) { EmptyState(tr("তথ্য নেই", "No data"), tr("লেনদেন যোগ করলে রিপোর্ট তৈরি হবে", "Reports appear once you add transactions"), Icons.Default.BarChart); return }
    // The 88 dp bottom padding leaves room for the export bar overlaid on this tab.
    val pad = PaddingValues(16.dp, 16.dp, 16.dp,
        88.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    LazyColumn(contentPadding = pad, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Net profit is shown as supplied by the dashboard; it is not derived from the
                // breakdown rows below.
                MetricTile(tr("নীট লাভ", "Net profit"), toBdt(d.netProfit), accent = Success, modifier = Modifier.weight(1f))
                // The expense tile adds agent commission to operating expense: totalExpense 2,000
                // and agentExperWD 500 display as 2,500.
                MetricTile(tr("ব্যয় (নগদ + কমিশন)", "Expense (cash + commission)"), toBdt(d.totalExpenses + d.agentExperWD), accent = warning, modifier = Modifier.weight(1f))
            }
        }
        item(content = profitLossAppCardItem(d))
        item(content = profitLossPurchasesItem(d))
        item(content = profitLossRowsItem(d))
        item {
            Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                Column(Modifier.padding(14.dp)) {
                    SectionTitle(tr("হিসাবের ব্রেকডাউন", "Calculation breakdown"))
                    Spacer(Modifier.height(4.dp))
                    // Margin subtracts only purchases from sales; the net-sales row is computed
                    // separately and does not feed into it. Sales 10,000, commission 500 and
                    // purchase 6,000 give net sales 9,500 and margin 4,000.
                    val margin = d.totalSales - d.totalPurchases
                    ReportRow(tr("ট্রানজ্যাকশন মোট (বিক্রয়)", "Transaction total (sales)"), d.totalSales)
                    // Deduction rows pass negated values and get a warning, danger or success
                    // colour, while the plain rows use the default colour.
                    ReportRow(tr("− এজেন্ট কমিশন", "− Agent commission"), -d.agentExperWD, color = warning)
                    ReportRow(tr("নেট বিক্রয় (মোট − এজেন্ট কমিশন)", "Net sales (total − agent commission)"), d.totalSales - d.agentExperWD, color = Success)
                    ReportRow(tr("− ক্রয় খরচ", "− Purchase cost"), -d.totalPurchases, color = danger)
                    ReportRow(tr("মার্জিন (বিক্রয় − ক্রয়)", "Margin (sales − purchase)"), margin)
                    ReportRow(tr("− পরিচালন খরচ", "− Operating expenses"), -d.totalExpenses, color = warning)
                }
            }
        }
        item {
            Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                Column(Modifier.padding(14.dp)) {
                    SectionTitle(tr("দৈনিক ট্রেন্ড", "Daily trend"))
                    // The scroll state is remembered within this list item and handed to SparkView
                    // together with the dashboard.
                    androidx.compose.foundation.rememberScrollState().let { SparkView(d, it) }
                }
            }
        }
        // Zakat amount and eligibility are passed straight from the DTO with no calculation here.
        item { ZakatCard(d.zakatAmount, d.zakatEligible) }
    }
}

/**
 * One label-and-amount line of the breakdown. A null color falls back to onSurface, and bold makes
 * both texts bold; otherwise the value uses Medium weight.
 */
@Composable
internal fun ReportRow(label: String, value: Double, bold: Boolean = false, color: Color? = null) {
    Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(label, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
        Text(toBdt(value), color = color ?: MaterialTheme.colorScheme.onSurface, fontWeight = if (bold) FontWeight.Bold else FontWeight.Medium)
    }
}

@Composable
private fun ReceivablesTab(r: ReceivablesDto?, onOpen: (String, String) -> Unit) {
    // A null DTO shows only an empty state, with no summary.
    if (r == null) { EmptyState(tr("তথ্য নেই", "No data")); return }
    // The 88 dp bottom padding clears the export bar shown on this tab.
    val pad = PaddingValues(16.dp, 16.dp, 16.dp,
        88.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    LazyColumn(contentPadding = pad, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { ReceivablesSummary(r) }
        // Each row gets the whole parties list plus its index rather than a single item, and rows
        // are identified by position.
        items(r.parties.size) { i -> ReceivableRow(r.parties, onOpen, i) }
    }
}

@Composable
private fun StockTab(list: List<StockRow>) {
    // An empty list skips the summary and shows only the empty state.
    if (list.isEmpty()) { EmptyState(tr("কোনো পণ্য নেই", "No products")); return }
    // The 88 dp bottom padding clears the export bar shown on the stock tab.
    val pad = PaddingValues(16.dp, 16.dp, 16.dp,
        88.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
    LazyColumn(contentPadding = pad, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { StockSummary(list) }
        // Like receivables, each stock row receives the full list and its index.
        items(list.size) { i -> StockItemRow(list, i) }
    }
}

// শুধু-পড়ার তারিখ ফিল্ড; চাপলে DatePickerDialog খোলে এবং yyyy-MM-dd আকারে onPick ডাকে।
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateField(label: String, value: String, onPick: (String) -> Unit, modifier: Modifier = Modifier) {
    val show = remember { androidx.compose.runtime.mutableStateOf(false) }
    // The field is disabled so it never takes focus or opens a keyboard. Taps reach the clickable
    // modifier instead, which sets show and opens the dialog.
    androidx.compose.material3.OutlinedTextField(
        value = value, onValueChange = {}, enabled = false, singleLine = true, readOnly = true,
        label = { androidx.compose.material3.Text(label) },
        placeholder = { androidx.compose.material3.Text("yyyy-MM-dd") },
        trailingIcon = { androidx.compose.material3.Icon(Icons.Default.CalendarToday, null) },
        modifier = modifier.clickable { show.value = true },
        shape = RoundedCornerShape(12.dp),
    )
    if (show.value) {
        // Created only while the dialog is shown, so each opening starts with no selection rather
        // than the previously picked date.
        val dps = androidx.compose.material3.rememberDatePickerState()
        // If the user confirms without picking a day, selectedDateMillis is null, onPick is not
        // called, and the dialog still closes. The picked millis are UTC midnight, formatted in UTC
        // with Locale.US for ASCII digits.
        androidx.compose.material3.DatePickerDialog(
            onDismissRequest = { show.value = false },
            confirmButton = { androidx.compose.material3.TextButton(onClick = {
                dps.selectedDateMillis?.let { onPick(SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(Date(it))) }
                show.value = false
            }) { androidx.compose.material3.Text(tr("ঠিক আছে", "OK")) } },
            dismissButton = { androidx.compose.material3.TextButton(onClick = { show.value = false }) { androidx.compose.material3.Text(tr("বাতিল", "Cancel")) } },
        ) { androidx.compose.material3.DatePicker(state = dps) }
    }
}
