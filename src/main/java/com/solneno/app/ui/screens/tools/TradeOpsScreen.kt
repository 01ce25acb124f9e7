/*
 * Three list-and-form screens share this file: installment plans, stock batches with expiry dates,
 * and delivery chalans. Each one collects its view model's state flow `s` and shows it inside a
 * pull-to-refresh. It picks a loading, error, empty or list view from that state. Every change
 * goes through a view model call such as `load`, `create`, `pay`, `add` or `act`. Dialog open
 * flags and form fields live in `remember` state, so they reset when their dialog leaves
 * composition. The private helpers `nextDue`, `isOverdue` and `trim2` serve only the installments
 * screen and its dialogs.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.EventRepeat
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material3.Card
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.solneno.app.data.remote.dto.InstallmentDueDto
import com.solneno.app.data.remote.dto.InstallmentPlanDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppDateField
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorState
import com.solneno.app.ui.components.LoadingState
import com.solneno.app.ui.components.ProgressBar
import com.solneno.app.ui.components.StatusPill
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.dateBn
import com.solneno.app.util.enDigits
import com.solneno.app.util.today
import com.solneno.app.util.toBdt

import java.time.LocalDate
import java.util.Locale

import kotlinx.coroutines.delay

/**
 * Returns the unsettled due with the lowest `seq`. A due counts as unsettled only while
 * `remaining` is above 0.009. The result is null when every due is at or below that, or when
 * `dues` is empty.
 */
private fun nextDue(p: InstallmentPlanDto): InstallmentDueDto? =
    p.dues.filter { it.remaining > 0.009 }.minByOrNull { it.seq }

/**
 * A due is overdue only if all four checks pass: status is not "paid", `remaining` is above 0.009,
 * the date is not blank, and the date sorts before today. The last check compares strings
 * lexicographically, so it orders dates correctly only when both strings use the same zero-padded
 * year-month-day layout.
 */
private fun isOverdue(d: InstallmentDueDto): Boolean =
    d.status != "paid" && d.remaining > 0.009 && d.dueDate.isNotBlank() &&
        d.dueDate < com.solneno.app.util.today()

/** Plan interval wording: "weekly" or anything else as monthly. */
private fun freqBn(interval: String) = if (interval == "weekly") "সাপ্তাহিক" else "মাসিক"
private fun freqEn(interval: String) = if (interval == "weekly") "Weekly" else "Monthly"

// ── Installments ────────────────────────────────────────────────────────────────

@Composable
fun InstallmentsScreen(onBack: () -> Unit, model: InstallmentViewModel = hiltViewModel()) {
    // Reading the delegated state subscribes this composable, so each new value the view model
    // emits recomposes the whole screen.
    val state by model.s.collectAsState()
    // Opens the new-plan dialog. The dialog also needs `dueSales` to be non-empty before it shows.
    var addOpen by remember { mutableStateOf(false) }
    // Holds at most one plan id, so expanding one card collapses any other.
    var expandedId by remember { mutableStateOf<Int?>(null) }
    // A non-null plan here drives the collect-payment dialog further down. Setting it back to null
    // closes that dialog.
    var payFor by remember { mutableStateOf<InstallmentPlanDto?>(null) }
    // The effect is keyed on the toast value, so each new toast restarts the 1800 ms timer before
    // `clearToast` runs.
    state.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }
    Scaffold(
        topBar = { AppTopBar(title = tr("কিস্তি", "Installments"), subtitle = tr("বাকি বিল কিস্তিতে", "Turn due bills into installments"), onBack = onBack) },
        floatingActionButton = {
            if (state.dueSales.isNotEmpty()) {
                // The button only appears when there is at least one due sale. The new-plan dialog
                // reads `dueSales[0]` as its default, so that list must not be empty.
                ExtendedFloatingActionButton(
                    onClick = { addOpen = true },
                    icon = { Icon(Icons.Outlined.EventRepeat, tr("কিস্তির পরিকল্পনা", "New plan")) },
                    text = { Text(tr("কিস্তির পরিকল্পনা", "New plan")) },
                    containerColor = emerald, contentColor = Color.White,
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(refreshing = state.loading, onRefresh = { model.load() }, modifier = Modifier.fillMaxSize()) {
            // Branch order matters. A spinner shows only while loading with no plans yet. Once
            // plans exist, a refresh keeps the list on screen and the pull indicator shows
            // progress.
            when {
                state.loading && state.plans.isEmpty() -> LoadingState()
                // Reached whenever the list is empty and loading has finished.
                state.plans.isEmpty() -> EmptyState(tr("কোনো কিস্তির পরিকল্পনা নেই", "No installment plans yet"), tr("বাকি বিল কেনায় ৩–২৪ মাসের পরিকল্পনা করুন", "Split a credit bill into 3–24 scheduled installments."), icon = Icons.Outlined.EventRepeat)
                else -> LazyColumn(
                    Modifier.padding(pad).fillMaxSize().padding(horizontal = 16.dp),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 100.dp), verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying by plan id keeps each item's composition tied to its plan when the
                    // list reorders after a reload.
                    items(state.plans, key = { it.id }) { p ->
                        val open = expandedId == p.id
                        // Computed once per item and reused by both the "next" row and the collect
                        // button.
                        val nd = nextDue(p)
                        // Tapping an open card clears `expandedId`. Tapping a closed one points it
                        // at this plan.
                        Card(Modifier.fillMaxWidth().clickable { expandedId = if (open) null else p.id }) {
                            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        // Without an invoice number, the title falls back to "#"
                                        // plus the transaction id.
                                        Text(p.invoiceNo ?: ("#" + bnNum(p.transactionId)), fontWeight = FontWeight.Bold)
                                        Text(p.partyName, color = slate500, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                                    }
                                    // The pill uses the server's `dueInstallments` count and
                                    // checks in priority order: overdue first, then paid off
                                    // (remaining at or below 0.009), otherwise active.
                                    val overdue = p.dueInstallments > 0
                                    StatusPill(if (overdue) tr("${bnNum(p.dueInstallments)} টি বকেয়া", "${p.dueInstallments} overdue") else if (p.remaining <= 0.009) tr("পরিশোধিত", "Paid off") else tr("চলমান", "Active"))
                                }
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(tr("মোট ${toBdt(p.total)}", "Total ${toBdt(p.total)}"), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                                    // The remaining amount uses the accent colour only while more
                                    // than 0.009 is left.
                                    Text(tr("বাকি ${toBdt(p.remaining)}", "${toBdt(p.remaining)} left"), color = if (p.remaining > 0.009) emerald else slate500, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
                                }
                                // Progress is based on installment counts, not money. For example,
                                // 2 of 6 paid fills a third of the bar, whatever the amounts.
                                ProgressBar(p.paidInstallments.toDouble(), p.count.toDouble(), Modifier.fillMaxWidth())
                                // `freqBn` and `freqEn` supply the frequency wording for each
                                // language branch.
                                Text(tr("${bnNum(p.paidInstallments)}/${bnNum(p.count)} কিস্তি · ${freqBn(p.interval)}", "${p.paidInstallments}/${p.count} paid · ${freqEn(p.interval)}"), color = slate500, style = MaterialTheme.typography.labelSmall)
                                // The row is hidden when no unsettled due exists or the plan's
                                // remaining is at or below 0.009. The collect button goes with it.
                                if (nd != null && p.remaining > 0.009) {
                                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                                        Text(
                                            tr("পরবর্তী: কিস্তি ${bnNum(nd.seq)} · ${dateBn(nd.dueDate)}", "Next: #${nd.seq} · ${nd.dueDate}"),
                                            color = if (isOverdue(nd)) Color(0xFFB45309) else slate500, fontWeight = FontWeight.SemiBold,
                                            style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f),
                                        )
                                        // Quick action on the collapsed card.
                                        OutlinedButton(onClick = { payFor = p }) { Text(tr("কিস্তি নিন", "Collect")) }
                                    }
                                }
                                // The expanded section lists every due in the order `dues`
                                // arrives, paid ones included.
                                if (open) Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                    // The note line only renders when the plan has a non-null
                                    // note.
                                    if (p.note != null) Text(tr("নোট: ", "Note: ") + p.note, color = slate500, style = MaterialTheme.typography.bodySmall)
                                    for (d in p.dues) Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                                        Text(tr("কিস্তি ${bnNum(d.seq)}", "#${d.seq}"), modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                                        // Each due's date is coloured separately. A past, unpaid
                                        // row with a balance gets the warning colour.
                                        Text(dateBn(d.dueDate), color = if (isOverdue(d)) Color(0xFFB45309) else slate500, style = MaterialTheme.typography.bodySmall)
                                        Spacer(Modifier.width(8.dp))
                                        Text(toBdt(d.amount), modifier = Modifier.width(100.dp), textAlign = TextAlign.End, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.SemiBold)
                                        Spacer(Modifier.width(8.dp))
                                        // Only status "paid" shows the paid pill. Any other status
                                        // string shows as due.
                                        StatusPill(if (d.status == "paid") tr("পরিশোধিত", "Paid") else tr("বকেয়া", "Due"))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Collect a payment on a plan, prefilled with the next installment's outstanding balance.
    payFor?.let { plan ->
        var amount by remember(plan.id) { mutableStateOf(nextDue(plan)?.remaining?.let { trim2(it) } ?: "") }
        // Keyed on the plan id like the amount above, so switching to another plan resets the
        // method to "cash".
        var method by remember(plan.id) { mutableStateOf("cash") }
        // Confirm parses the amount through `enDigits` and only acts on a positive number. On
        // success it calls `pay` and closes the dialog. On anything else the click does nothing
        // and the dialog stays open.
        AkAlertDialog(
            onDismiss = { payFor = null },
            confirmButton = {
                TextButton(
                    onClick = { enDigits(amount).toDoubleOrNull()?.takeIf { it > 0 }?.let { model.pay(plan.id, it, method); payFor = null } },
                    enabled = (enDigits(amount).toDoubleOrNull() ?: 0.0) > 0,
                ) { Text(tr("নিন", "Collect")) }
            },
            dismissButton = { TextButton(onClick = { payFor = null }) { Text(tr("বাতিল", "Cancel")) } },
            icon = "💵",
            title = { Text(tr("কিস্তি নিন", "Collect installment")) },
            content = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The header uses the same invoice-or-transaction-id fallback as the list
                    // card.
                    Text("${plan.invoiceNo ?: ('#' + bnNum(plan.transactionId))} · ${plan.partyName}", style = MaterialTheme.typography.bodyMedium)
                    // Shows the whole plan's remaining balance, which can exceed the prefilled
                    // next-installment amount.
                    Text(tr("মোট বাকি ${toBdt(plan.remaining)}", "Plan remaining ${toBdt(plan.remaining)}"), color = slate500, style = MaterialTheme.typography.bodySmall)
                    // Keeps only digits and dots. `Char.isDigit` accepts any Unicode decimal
                    // digit, which is why the value passes through `enDigits` before parsing.
                    // Input such as "1.2.3" fails to parse, which keeps the confirm button
                    // disabled.
                    OutlinedTextField(value = amount, onValueChange = { amount = it.filter { c -> c.isDigit() || c == '.' } },
                        modifier = Modifier.fillMaxWidth(), label = { Text(tr("পরিমাণ", "Amount")) }, singleLine = true)
                    // The method key stored in `method` is what gets sent to `pay`; the label is
                    // display only.
                    Text(tr("মাধ্যম", "Method"), style = MaterialTheme.typography.labelMedium)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                        // Keys are fixed lowercase strings. Only the cash and bank labels go
                        // through `tr`; the other three labels stay the same in both languages.
                        for ((key, label) in listOf("cash" to tr("নগদ", "Cash"), "bkash" to "বিকাশ", "nagad" to "নগদ", "rocket" to "রকেট", "bank" to tr("ব্যাংক", "Bank"))) {
                            // Selecting a chip replaces `method`, so exactly one method is
                            // selected at a time.
                            FilterChip(selected = method == key, onClick = { method = key }, label = { Text(label) })
                        }
                    }
                }
            },
        )
    }

    // Both conditions are re-checked here, so `dueSales[0]` below cannot be read from an empty
    // list.
    if (addOpen && state.dueSales.isNotEmpty()) {
        // These fields use `remember` with no key. They survive recomposition while the dialog is
        // open and reset once `addOpen` turns false and the block leaves composition.
        var trx by remember { mutableStateOf(state.dueSales[0].id) }
        var count by remember { mutableStateOf("3") }
        var weekly by remember { mutableStateOf(false) }
        // The first installment date starts as today.
        var start by remember { mutableStateOf(com.solneno.app.util.today()) }
        var note by remember { mutableStateOf("") }
        var pickSale by remember { mutableStateOf(false) }
        // Null if the selected id is no longer in `dueSales`, for example after a reload. The
        // select then shows an empty value and no estimate is shown.
        val chosen = state.dueSales.firstOrNull { it.id == trx }
        // Count is parsed, clamped to 2..24 and falls back to 3. For example, due 1000 with count
        // "3" gives 333.333…. Count "1" becomes 2, count "40" becomes 24, and blank becomes 3.
        val eachApprox = chosen?.let { it.due / (enDigits(count).toIntOrNull()?.coerceIn(2, 24) ?: 3) }
        // Confirm applies the same clamp and fallback as the estimate. It maps the weekly flag to
        // "weekly" or "monthly" and substitutes today for a blank start date. It then calls
        // `create` and closes the dialog without further checks.
        AkAlertDialog(
            onDismiss = { addOpen = false },
            confirmButton = { TextButton(onClick = { model.create(trx, enDigits(count).toIntOrNull()?.coerceIn(2, 24) ?: 3, if (weekly) "weekly" else "monthly", start.ifBlank { com.solneno.app.util.today() }, note); addOpen = false }) { Text(tr("পরিকল্পনা তৈরি করুন", "Create plan")) } },
            dismissButton = { TextButton(onClick = { addOpen = false }) { Text(tr("বাতিল", "Cancel")) } },
            icon = "🗓️", title = { Text(tr("কিস্তির পরিকল্পনা", "New installment plan")) },
            content = { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Tapping the field only opens the picker sheet. The selection itself changes in
                // the sheet's select callback.
                AppSelect(
                    value = chosen?.let { (it.invoiceNo ?: ('#' + bnNum(it.id))) + " · " + it.partyName + " · " + toBdt(it.due) } ?: "",
                    label = tr("বাকি-থাকা বিল", "Due bill"), onClick = { pickSale = true },
                )
                // Digits only, so no sign or decimal point can be typed. Out-of-range counts are
                // clamped later, not rejected here.
                OutlinedTextField(value = count, onValueChange = { count = it.filter { c -> c.isDigit() } }, label = { Text(tr("কতগুলো কিস্তি", "Number of installments")) }, singleLine = true)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both chips read the single `weekly` flag, so exactly one of them is
                    // selected.
                    FilterChip(selected = !weekly, onClick = { weekly = false }, label = { Text(tr("মাসিক", "Monthly")) })
                    FilterChip(selected = weekly, onClick = { weekly = true }, label = { Text(tr("সাপ্তাহিক", "Weekly")) })
                }
                // Whatever text the date field reports is stored as-is. Confirm only replaces it
                // with today when it is blank.
                AppDateField(start, { start = it }, label = tr("প্রথম কিস্তির তারিখ", "First installment date"), modifier = Modifier.fillMaxWidth())
                OutlinedTextField(value = note, onValueChange = { note = it }, modifier = Modifier.fillMaxWidth(), label = { Text(tr("নোট", "Note")) })
                // Approximate per-installment amount; the last installment takes the remainder.
                eachApprox?.let { val each = trim2(it)
                    // The estimate is rounded to two decimals by `trim2` and then parsed back for
                    // `toBdt`. For example, 333.333… becomes "333.33" and then 333.33.
                    Text(tr("প্রতি কিস্তি ≈ ${toBdt(each.toDouble())} (শেষ কিস্তিতে ভাগশেষ যোগ হবে)",
                        "Each ≈ ${toBdt(each.toDouble())} (remainder goes to the last one)"),
                        color = emerald, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall) }
            } },
        )
        // The sheet is drawn after the dialog, so it opens over it. Dismissing the sheet only
        // clears `pickSale` and leaves the dialog open.
        if (pickSale) {
            AppPickerSheet(
                tr("বাকি-থাকা বিল বাছুন", "Pick a due bill"),
                state.dueSales,
                { (it.invoiceNo ?: ("#" + bnNum(it.id))) + " · " + it.partyName },
                { pickSale = false },
                { trx = it.id; pickSale = false },
                { tr("বাকি ${toBdt(it.due)}", "Due ${toBdt(it.due)}") + (it.date?.take(10)?.let { d -> " · $d" } ?: "") },
            )
        }
    }
}

/**
 * Formats to two decimals with US symbols so the separator is always '.', then strips trailing
 * zeros and any bare point. For example, 333.333 gives "333.33", 2.5 gives "2.5" and 100.0 gives
 * "100".
 */
private fun trim2(v: Double) = String.format(Locale.US, "%.2f", v).trimEnd('0').trimEnd('.')

// ── Lot / batch / expiry ────────────────────────────────────────────────────────

@Composable
fun BatchesScreen(onBack: () -> Unit, model: BatchViewModel = hiltViewModel()) {
    // Collected the same way as the installments state: each emission recomposes this screen.
    val state by model.s.collectAsState()
    // The add button is always shown. If `products` is empty, `addOpen` still turns true but no
    // dialog shows until products arrive.
    var addOpen by remember { mutableStateOf(false) }
    // Same toast auto-clear as the installments screen: each new toast value restarts the 1800 ms
    // delay.
    state.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }
    Scaffold(
        topBar = { AppTopBar(title = tr("ব্যাচ / মেয়াদ", "Batches / expiry"), subtitle = tr("FEFO — পুরোনো মেয়াদ আগে", "FEFO — earliest expiry first"), onBack = onBack) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { addOpen = true },
                icon = { Icon(Icons.Outlined.Add, tr("ব্যাচ যোগ করুন", "Add batch")) },
                text = { Text(tr("ব্যাচ যোগ করুন", "Add batch")) },
                containerColor = emerald, contentColor = Color.White,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(refreshing = state.loading, onRefresh = { model.load() }, modifier = Modifier.fillMaxSize()) {
            // As with installments, a spinner shows only while loading with an empty list. An
            // error replaces the view only when there is nothing to show. Otherwise the existing
            // batches stay visible.
            when {
                state.loading && state.batches.isEmpty() -> LoadingState()
                // The error text falls back to an empty string when `error` is null.
                state.error != null && state.batches.isEmpty() -> ErrorState(state.error.orEmpty(), onRetry = { model.load() })
                state.batches.isEmpty() -> EmptyState(tr("কোনো ব্যাচ নেই", "No batches yet"), tr("ব্যাচ নম্বর ও মেয়াদ রাখুন — ফার্মেসিতে ওষুধ মেয়াদোত্তীর্ণ হলে ক্ষতি", "Track batch numbers and expiry. For pharmacies an expired medicine is a loss and a liability."), icon = Icons.Outlined.Inventory2)
                else -> LazyColumn(Modifier.padding(pad).fillMaxSize().padding(horizontal = 16.dp), contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Keyed by batch id so item compositions follow their batch across reloads.
                    items(state.batches, key = { it.id }) { b ->
                        val dates = com.solneno.app.util.expiryDates(b.expiryDate)
                        Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(10.dp)).border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(10.dp)).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(b.product, fontWeight = FontWeight.SemiBold, maxLines = 1)
                                // A missing batch number shows as a dash.
                                Text(tr("ব্যাচ ", "Batch ") + (b.batchNo ?: "—") + " · " + tr("মজুদ ${bnNum(trim2(b.qty))}", "In stock ${trim2(b.qty)}"), color = slate500, style = MaterialTheme.typography.bodySmall)
                            }
                            // Only the first date `expiryDates` returns is shown and coloured. No
                            // expiry text appears when it returns none.
                            if (dates.isNotEmpty()) {
                                // Parses the first date as an ISO local date and compares it with
                                // the device's current date. A date before today gets the first
                                // colour, a date within the next 30 days gets the second, and any
                                // later date keeps the default. A parse failure also falls back to
                                // the default colour.
                                val tone = try { if (LocalDate.parse(dates.first()).isBefore(LocalDate.now())) Color(0xFFB91C1C) else if (LocalDate.parse(dates.first()).isBefore(LocalDate.now().plusDays(30))) Color(0xFFB45309) else Color.Unspecified } catch (e: Exception) { Color.Unspecified }
                                Text(tr("মেয়াদ", "Exp ") + dates.first(), color = tone, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }
    }
    // Guarding on non-empty products keeps `products[0]` valid as the default selection.
    if (addOpen && state.products.isNotEmpty()) {
        var pid by remember { mutableStateOf(state.products[0].id) }
        // The batch number, quantity and expiry start empty each time the dialog opens, because
        // this block leaves composition on close.
        var no by remember { mutableStateOf("") }
        var qty by remember { mutableStateOf("") }
        var expiry by remember { mutableStateOf("") }
        // Confirm requires a quantity that parses and a batch number that is non-blank after
        // trimming. A blank expiry is sent as null. If either check fails, the click does nothing
        // and the dialog stays open.
        AkAlertDialog(onDismiss = { addOpen = false },
            confirmButton = { TextButton(onClick = { enDigits(qty).toDoubleOrNull()?.let { q -> if (no.trim().isNotBlank()) { model.add(pid, no.trim(), q, expiry.trim().ifBlank { null }); addOpen = false } } }) { Text(tr("যোগ করুন", "Add")) } },
            dismissButton = { TextButton(onClick = { addOpen = false }) { Text(tr("বাতিল", "Cancel")) } },
            icon = "📦", title = { Text(tr("ব্যাচ যোগ করুন", "Add batch")) },
            content = { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the first ten products are offered as chips. The default `pid` is
                // `products[0]`, which is always among them.
                state.products.take(10).forEach { p -> FilterChip(selected = pid == p.id, onClick = { pid = p.id }, label = { Text(p.name) }) }
                // The batch number is stored as typed. Trimming happens only on confirm.
                OutlinedTextField(value = no, onValueChange = { no = it }, label = { Text(tr("ব্যাচ নম্বর", "Batch number")) }, singleLine = true)
                // Digits and a decimal point only, so fractional quantities are kept.
                OutlinedTextField(value = qty, onValueChange = { qty = it.filter { c -> c.isDigit() || c == '.' } }, label = { Text(tr("পরিমাণ", "Quantity")) }, singleLine = true)
                // Expiry is stored as text and trimmed on confirm.
                AppDateField(expiry, { expiry = it }, label = tr("মেয়াদ", "Expiry"), modifier = Modifier.fillMaxWidth())
            } },
        )
    }
}

// ── Chalans (delivery notes) ────────────────────────────────────────────────────

@Composable
fun DeliveriesScreen(onBack: () -> Unit, model: DeliveryViewModel = hiltViewModel()) {
    // Same state collection pattern as the other two screens.
    val state by model.s.collectAsState()
    var addOpen by remember { mutableStateOf(false) }
    // Toast clearing works as on the other screens.
    state.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }
    Scaffold(
        topBar = { AppTopBar(title = tr("চালান", "Chalans"), subtitle = tr("ডেলিভারি", "Deliveries"), onBack = onBack) },
        floatingActionButton = {
            if (state.sales.isNotEmpty()) {
                // Shown only when there are sales to attach a chalan to. The dialog below relies
                // on `sales[0]`.
                ExtendedFloatingActionButton(onClick = { addOpen = true }, icon = { Icon(Icons.Outlined.LocalShipping, tr("নতুন চালান", "New chalan")) },
                    text = { Text(tr("নতুন চালান", "New chalan")) }, containerColor = emerald, contentColor = Color.White)
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(refreshing = state.loading, onRefresh = { model.load() }, modifier = Modifier.fillMaxSize()) {
            // Same branch order as the batch screen: spinner, error, then empty state, each only
            // while `deliveries` is empty.
            when {
                state.loading && state.rows.isEmpty() -> LoadingState()
                state.error != null && state.rows.isEmpty() -> ErrorState(state.error.orEmpty(), onRetry = { model.load() })
                state.rows.isEmpty() -> EmptyState(tr("কোনো চালান নেই", "No chalans yet"), tr("ইনভয়েস ছাড়া ডেলিভারির প্রমাণ", "Record that goods left — before the invoice, which you do at month-end."), icon = Icons.Outlined.LocalShipping)
                else -> LazyColumn(Modifier.padding(pad).fillMaxSize().padding(horizontal = 16.dp), contentPadding = PaddingValues(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Tapping a card advances it: status "pending" sends "dispatch", and any other
                    // status sends "deliver".
                    items(state.rows, key = { it.id }) { d ->
                        Card(
                            onClick = { model.status(d.id, if (d.status == "pending") "dispatch" else "deliver") },
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    // The title combines the chalan id with the invoice number, or
                                    // "#" plus the transaction id when there is no invoice.
                                    Text(("#" + bnNum(d.id)) + " · " + tr("ইনভয়েস ", "Invoice ") + (d.invoiceNo ?: ('#' + bnNum(d.transactionId))), fontWeight = FontWeight.Bold)
                                    // A null customer name shows the unknown label.
                                    Text(dateBn(d.date) + " · " + d.partyName.ifBlank { tr("অজানা", "Unknown") }, color = slate500, style = MaterialTheme.typography.labelSmall)
                                    // The vehicle and driver line appears when either value is
                                    // non-blank. A null value then shows as a dash.
                                    if (!d.vehicle.isNullOrBlank() || !d.driver.isNullOrBlank())
                                        Text(tr("গাড়ি ", "Vehicle ") + (d.vehicle ?: "—") + tr(" · চালক ", " · Driver ") + (d.driver ?: "—"), color = slate500, style = MaterialTheme.typography.labelSmall)
                                }
                                // Only "delivered" uses the accent tone and pill text. Every other
                                // status, including after dispatch, shows the pending pill in the
                                // warning tone.
                                val tone = if (d.status == "delivered") emerald else Color(0xFFB45309)
                                StatusPill(if (d.status == "delivered") tr("পৌঁছে দেওয়া হয়েছে", "Delivered") else tr("বিচারাধীন", "Pending"), tone)
                            }
                        }
                    }
                }
            }
        }
    }
    // The guard keeps `sales[0]` valid as the default transaction.
    if (addOpen && state.sales.isNotEmpty()) {
        // Defaults to the first sale. Like the other fields here, it resets each time the dialog
        // opens.
        var trx by remember { mutableStateOf(state.sales[0].id) }
        var vehicle by remember { mutableStateOf("") }
        var driver by remember { mutableStateOf("") }
        // Confirm sends the selected sale with the vehicle and driver text as typed, blanks
        // included, then closes the dialog.
        AkAlertDialog(onDismiss = { addOpen = false },
            confirmButton = { TextButton(onClick = { model.create(trx, vehicle, driver); addOpen = false }) { Text(tr("তৈরি করুন", "Create")) } },
            dismissButton = { TextButton(onClick = { addOpen = false }) { Text(tr("বাতিল", "Cancel")) } },
            icon = "🚚", title = { Text(tr("চালান", "Delivery chalan")) },
            content = { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the first twelve sales are offered. Each label uses the invoice number, or
                // "#" plus the sale id, followed by the party name.
                state.sales.take(12).forEach { s -> FilterChip(selected = trx == s.id, onClick = { trx = s.id }, label = { Text((s.invoiceNo ?: ("#" + bnNum(s.id))) + " · " + s.partyName) }) }
                // Kept as typed. Confirm passes the text unchanged.
                OutlinedTextField(value = vehicle, onValueChange = { vehicle = it }, label = { Text(tr("গাড়ি নম্বর", "Vehicle number")) }, singleLine = true)
                // Kept as typed and sent unchanged on confirm.
                OutlinedTextField(value = driver, onValueChange = { driver = it }, label = { Text(tr("চালকের নাম", "Driver name")) }, singleLine = true)
            } },
        )
    }
}
