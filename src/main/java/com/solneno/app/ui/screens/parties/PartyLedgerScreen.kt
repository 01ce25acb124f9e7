/*
 * Renders one party's ledger from PartyLedgerViewModel state. PartyLedgerScreen collects vm.state,
 * asks for a load of partyId, and filters data.ledger on the device by the chosen type and the
 * trimmed search text to get the visible rows. The view model holds loading, search, filter,
 * payment, invoice, share and party-delete state. The screen keeps remembered flags for its own
 * menus and dialogs: edit sheet, party delete, entry delete, new transaction, call and message.
 * Each dialog is composed after the Scaffold and shows while its state or flag is set. Internal
 * helpers format loyalty figures and amounts, label filters, and draw the balance card, ledger
 * rows, chips and option rows.
 */
package com.solneno.app.ui.screens.parties

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.LedgerLoyaltyDto
import com.solneno.app.data.remote.dto.LedgerRowDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.components.rememberVoiceInput
import com.solneno.app.ui.theme.AppLang
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.dialPhone
import com.solneno.app.util.openWhatsApp
import com.solneno.app.util.openWhatsAppCall
import com.solneno.app.util.sendSms
import com.solneno.app.util.shareText
import com.solneno.app.util.toBdt
import com.solneno.app.util.trxLabel
import kotlin.math.abs

/** One info line of the loyalty card. */
internal data class LoyaltyEarnItem(val labelBn: String, val labelEn: String, val value: String, val bold: Boolean)

/** Loyalty figures in Bengali digits unless the app is in English. */
internal val LedgerLoyaltyDto.showBn: Boolean get() = AppLang.current != "en"
/** Loyalty figures are grouped (1,250). */
internal val LedgerLoyaltyDto.fmtNum: Boolean get() = true
/** "100 points = ৳25": the taka value of the points held; empty when there is none. */
internal val LedgerLoyaltyDto.binding: String get() =
    if (points > 0 && value > 0) tr("${bnNum(points)} পয়েন্ট = ${value.toBdt()}", "$points points = ${value.toBdt(bengali = false)}") else ""

/** A whole number of points (or an amount) as text, grouped when [fmtNum], in Bengali digits when [showBn]. */
internal fun formatAmount(v: Number, showBn: Boolean, fmtNum: Boolean): String {
    // With grouping, "%,.0f" under Locale.US rounds to a whole number, so 1250.6 becomes "1,251".
    // Without grouping, toLong truncates, so 1250.6 becomes "1250". Locale.US keeps the comma and
    // Latin digits fixed before any bnNum step.
    val s = if (fmtNum) String.format(java.util.Locale.US, "%,.0f", v.toDouble()) else v.toLong().toString()
    // Digit conversion runs last, so the comma grouping from the line above is already in the
    // string.
    return if (showBn) bnNum(s) else s
}

/** Label of a ledger type filter key. */
internal fun typeFilterLabel(f: String): String = when (f) {
    "all" -> tr("সব", "All")
    else -> trxLabel(f)
}

/**
 * Shared label for filter reset buttons, built through tr like the other labels.
 */
@Composable internal fun ResetFilterLabel() = Text(tr("রিসেট", "Reset"))

/**
 * Menu order of the type filter. "all" matches every row, and the other keys are compared with
 * LedgerRowDto.type.
 */
private val LEDGER_FILTERS = listOf("all", "sale", "payment_in", "purchase", "payment_out", "sale_return", "purchase_return")
/**
 * The same keys as the filter list without "all". Each is handed to onTypeTransaction when picked
 * in the new-transaction dialog.
 */
private val NEW_TRX_TYPES = listOf("sale", "payment_in", "purchase", "payment_out", "sale_return", "purchase_return")

/** One party's dues and entries: pay, invoices, call/message, edit/delete, statement. */
@Composable
fun PartyLedgerScreen(
    partyId: Int,
    onBack: () -> Unit,
    onPos: () -> Unit,
    onTransaction: (Int, String) -> Unit,
    onStatement: () -> Unit,
    onTypeTransaction: (String) -> Unit,
    onReminders: () -> Unit,
    onHalkhata: () -> Unit,
    vm: PartyLedgerViewModel = hiltViewModel(),
) {
    // Every state.value read below sees the latest LedgerUiState, so changes in the view model
    // recompose these reads.
    val state = vm.state.collectAsState()
    val context = LocalContext.current
    // The scope is tied to this composition and is passed into the top-bar actions for their
    // background work.
    val pdfScope = rememberCoroutineScope()
    // The UI flags below use remember rather than rememberSaveable, so they survive recomposition
    // but reset if the activity is recreated.
    val menuOpen = remember { mutableStateOf(false) }
    val showEdit = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    // A non-null id opens the entry-delete confirmation further down. LedgerItemContent receives
    // this holder so a row can set it.
    val deleteTrxId = remember { mutableStateOf<Int?>(null) }
    val newTrxOpen = remember { mutableStateOf(false) }
    val callOpen = remember { mutableStateOf(false) }
    val msgOpen = remember { mutableStateOf(false) }
    val filterOpen = remember { mutableStateOf(false) }
    // Keyed on partyId, so the load runs on first composition and again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(partyId) { vm.load(partyId) }
    val data = state.value.data
    // party is null whenever data is null, and the body below treats either as "nothing to show".
    val party = data?.party

    Scaffold(
        topBar = {
            AppTopBar(
                title = party?.name ?: tr("পার্টির খাতা", "Party ledger"),
                subtitle = party?.phone?.let { bnNum(it) },
                onBack = onBack,
                actions = {
                    IconButton(onClick = vm::toggleSearch) { Icon(Icons.Default.Search, tr("খুঁজুন", "Search")) }
                    Box {
                        // Opening only sets the flag. The DropdownMenu next to it reads the flag
                        // and closes it on dismiss.
                        IconButton(onClick = { filterOpen.value = true }) { PartyLedgerFilterIcon(state) }
                        DropdownMenu(filterOpen.value, onDismissRequest = { filterOpen.value = false }) {
                            // Picking a key only stores it in the view model. Rows are filtered
                            // against it at render time below.
                            LEDGER_FILTERS.forEach { f ->
                                DropdownMenuItem(text = { Text(typeFilterLabel(f)) }, onClick = { vm.setTypeFilter(f); filterOpen.value = false })
                            }
                        }
                    }
                    PartyLedgerTopBarActions(menuOpen, vm, state, pdfScope, context, showEdit, confirmDelete).run { invoke() }
                },
            )
        },
        floatingActionButton = { PartyLedgerBottomBar(state, vm, onPos, newTrxOpen)() },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The error and payment-success banners both sit above the list. The success one uses
            // the SUCCESS tone.
            AlertBanner(state.value.error, Modifier.padding(horizontal = 14.dp))
            AlertBanner(state.value.payDone, Modifier.padding(horizontal = 14.dp), tone = BannerTone.SUCCESS)
            // This warning appears only while the state reports offline.
            if (state.value.offline) AlertBanner(tr("অফলাইন — পেমেন্ট পরে যাবে", "Offline — payments go later"), Modifier.padding(horizontal = 14.dp), tone = BannerTone.WARNING)
            if (state.value.searchOpen) {
                // The voice helper is composed only while search is open. Its result goes through
                // updateSearch, just like typed text.
                val voice = rememberVoiceInput { vm.updateSearch(it) }
                // The voice helper can be null, so the trailing actions get an empty lambda
                // instead.
                OutlinedTextField(
                    state.value.searchQuery, vm::updateSearch,
                    Modifier.fillMaxWidth().padding(horizontal = 14.dp),
                    placeholder = { Text(tr("বিল নং, বিবরণ…", "Bill no, description…")) },
                    singleLine = true,
                    trailingIcon = { PartyLedgerSearchActions(voice ?: {}, vm, state) },
                )
            }
            when {
                // The skeleton shows only while nothing has loaded yet. A reload with data already
                // present keeps showing the old data.
                state.value.loading && data == null -> ListSkeleton()
                // Used once loading has ended without data or party. It shows the view-model error
                // if there is one, otherwise a generic message, with a retry that calls reload.
                data == null || party == null -> ErrorBox(state.value.error ?: tr("কিছু আসেনি", "Nothing found"), onRetry = { vm.reload() })
                else -> {
                    // The query is trimmed first, so a query of only spaces counts as empty and
                    // filters nothing.
                    val q = state.value.searchQuery.trim()
                    // A row passes when the filter is "all" or its type equals the filter, and
                    // when the query is empty or case-insensitively inside the description or
                    // invoice number. A null invoice number is treated as "". For example,
                    // "inv-12" matches invoice "INV-120".
                    val rows = data.ledger.filter { r ->
                        (state.value.typeFilter == "all" || r.type == state.value.typeFilter) &&
                            (q.isEmpty() || r.description.contains(q, true) || (r.invoiceNo ?: "").contains(q, true))
                    }
                    // The 96dp bottom padding lets the last rows scroll clear of the floating
                    // action button.
                    LazyColumn(
                        contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 8.dp, bottom = 96.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The header always uses data.closingBalance, so the shown balance ignores
                        // the active filter and search.
                        item { PartyLedgerBalanceHeaderItem(party, data.closingBalance, onStatement).run { invoke() } }
                        item { PartyActionRow(onReminders, onHalkhata, callOpen, msgOpen) }
                        // The loyalty card is added only when loyalty data exists and has enabled
                        // set.
                        data.loyalty?.takeIf { it.enabled }?.let { l -> item { LoyaltyCard(l) } }
                        item { TransactionDetailsHeader(vm, state) }
                        // Indices refer to the filtered rows list, not to data.ledger.
                        items(rows.size) { i -> LedgerItemContent(vm, onTransaction, deleteTrxId, rows, i) }
                        // This shows both when the ledger is empty and when the filter or search
                        // leaves no rows.
                        if (rows.isEmpty()) item {
                            Text(tr("কোনো লেনদেন নেই", "No transactions"), Modifier.fillMaxWidth().padding(24.dp), color = slate500)
                        }
                    }
                }
            }
        }
    }

    // The payment dialog is driven only by the view model's payOpen, not by a local flag.
    if (state.value.payOpen) PaymentDialog(state, vm)
    // The invoice dialog stays up while the invoice loads, after it arrives, and on error.
    // Clearing all three through closeInvoice removes it.
    if (state.value.invoice != null || state.value.invoiceLoading || state.value.invoiceError != null) InvoiceDialog(state, vm, onTransaction)
    // Same pattern for the share link: loading, link or error keeps the dialog composed.
    if (state.value.shareLink != null || state.value.shareLoading || state.value.shareError != null) {
        AkAlertDialog(
            onDismiss = vm::closeShare,
            title = { Text(tr("লেনদেন লিংক", "Transaction link")) },
            text = { Text(state.value.shareLink ?: state.value.shareError ?: tr("লোড হচ্ছে…", "Loading…")) },
            confirmButton = {
                TextButton(enabled = state.value.shareLink != null, onClick = { state.value.shareLink?.let { context.shareText(it) }; vm.closeShare() }) {
                    // The Share button is enabled only once a link exists. Tapping it shares the
                    // link and then closes through closeShare.
                    Text(tr("শেয়ার", "Share"))
                }
            },
            dismissButton = { TextButton(onClick = vm::closeShare) { Text(tr("বন্ধ", "Close")) } },
        )
    }
    // The id is captured before the flag is cleared, so deleteTransaction gets the entry the user
    // confirmed.
    deleteTrxId.value?.let { id ->
        AkAlertDialog(
            onDismiss = { deleteTrxId.value = null },
            emoji = "🗑",
            title = { Text(tr("এন্ট্রি মুছবেন?", "Delete this entry?")) },
            confirmButton = { TextButton(onClick = { vm.deleteTransaction(id); deleteTrxId.value = null }) { Text(tr("মুছুন", "Delete"), color = danger) } },
            dismissButton = { TextButton(onClick = { deleteTrxId.value = null }) { Text(tr("বাতিল", "Cancel")) } },
        )
    }
    // Party deletion: the flag is cleared first, then onBack is handed to vm.delete.
    if (confirmDelete.value) {
        AkAlertDialog(
            onDismiss = { confirmDelete.value = false },
            emoji = "⚠️",
            title = { Text(tr("পার্টি মুছবেন?", "Delete this party?")) },
            text = { Text(tr("লেনদেন থাকলে পার্টি মোছা যাবে না", "A party with transactions can't be deleted")) },
            confirmButton = { TextButton(onClick = { confirmDelete.value = false; vm.delete(onBack) }) { Text(tr("মুছুন", "Delete"), color = danger) } },
            dismissButton = { TextButton(onClick = { confirmDelete.value = false }) { Text(tr("বাতিল", "Cancel")) } },
        )
    }
    // The edit sheet needs a loaded party as its initial value. It passes no categories and a
    // no-op category creator.
    if (showEdit.value && party != null) {
        // The sheet closes only through the callback given to updateParty, or through dismiss.
        PartyFormSheet(
            initial = party, categories = emptyList(), onCreateCategory = {},
            onDismiss = { showEdit.value = false },
            onSave = { body, photo -> vm.updateParty(body, photo) { showEdit.value = false } },
        )
    }
    // Choosing a type closes this dialog before calling onTypeTransaction with that key.
    if (newTrxOpen.value) {
        AkAlertDialog(
            onDismiss = { newTrxOpen.value = false },
            title = { Text(tr("নতুন লেনদেন", "New transaction")) },
            text = {
                Column {
                    NEW_TRX_TYPES.forEach { t ->
                        Text(trxLabel(t), Modifier.fillMaxWidth().clickable { newTrxOpen.value = false; onTypeTransaction(t) }.padding(vertical = 10.dp))
                    }
                }
            },
            confirmButton = { TextButton(onClick = { newTrxOpen.value = false }) { Text(tr("বন্ধ", "Close")) } },
        )
    }
    // Composed when either the call or the message flag is set and the party is loaded. It passes
    // the closing balance and the business name for the message text.
    if (party != null && (callOpen.value || msgOpen.value)) ContactDialog(context, party, data.closingBalance, callOpen, msgOpen, state.value.businessName)
}

/** Call (phone or WhatsApp) or message (SMS or WhatsApp) the party about its due. */
@Composable
private fun ContactDialog(
    context: Context,
    party: PartyDto,
    closing: Double,
    callOpen: MutableState<Boolean>,
    msgOpen: MutableState<Boolean>,
    shop: String,
) {
    // One closer clears both flags, so it dismisses the dialog in either mode.
    val close = { callOpen.value = false; msgOpen.value = false }
    val phone = party.phone.orEmpty()
    // Call mode wins when callOpen is set. If both flags were true, the dialog would act as a
    // call.
    val calling = callOpen.value
    // Only a positive closing balance produces the due message. For example, closing 500 gives
    // "Name, you have <500 via toBdt> due. — shop". Zero or a negative balance gets the greeting
    // instead.
    val text = if (closing > 0) tr("${party.name}, আপনার কাছে ${closing.toBdt()} বাকি আছে। — $shop", "${party.name}, you have ${closing.toBdt(bengali = false)} due. — $shop")
    else tr("${party.name}, শুভেচ্ছা। — $shop", "${party.name}, greetings. — $shop")
    AkAlertDialog(
        onDismiss = close,
        title = { Text(if (calling) tr("ফোন করুন", "Call") else tr("বার্তা পাঠান", "Send a message")) },
        text = {
            if (phone.isBlank()) Text(tr("এই পার্টির মোবাইল নম্বর নেই", "This party has no mobile number"))
            else Column {
                // The first option dials the number in call mode or opens SMS with the prepared
                // text in message mode. The dialog closes before the intent is launched.
                PartyOptionRow(Icons.Default.Edit, if (calling) tr("ফোন কল", "Phone call") else "SMS") {
                    close(); if (calling) context.dialPhone(phone) else context.sendSms(phone, text)
                }
                // The WhatsApp option mirrors the first: a WhatsApp call in call mode, or a chat
                // with the text otherwise.
                PartyOptionRow(Icons.Default.Edit, "WhatsApp") {
                    close(); if (calling) context.openWhatsAppCall(phone) else context.openWhatsApp(phone, text)
                }
            }
        },
        confirmButton = { TextButton(onClick = close) { Text(tr("বন্ধ", "Close")) } },
    )
}

@Composable
private fun PaymentDialog(state: State<LedgerUiState>, vm: PartyLedgerViewModel) {
    // These fields live only while the dialog is composed, so each reopening starts empty with
    // "cash" selected.
    val amount = remember { mutableStateOf("") }
    val method = remember { mutableStateOf("cash") }
    val note = remember { mutableStateOf("") }
    // Without loaded data the balance counts as 0.0. The title then reads "Collect payment" and
    // the due shows zero.
    val closing = state.value.data?.closingBalance ?: 0.0
    AkAlertDialog(
        onDismiss = vm::closePay,
        emoji = "💵",
        title = { Text(if (closing < 0) tr("পেমেন্ট দিন", "Pay out") else tr("পেমেন্ট নিন", "Collect payment")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The due is shown without its sign. The title above already tells direction: a
                // negative balance means paying out.
                Text(tr("বর্তমান বাকি: ${abs(closing).toBdt()}", "Current due: ${abs(closing).toBdt(bengali = false)}"), color = slate500)
                MoneyField(amount.value, { amount.value = it }, tr("টাকার অঙ্ক", "Amount"))
                // The keys "cash", "bkash", "nagad" and "bank" are what submitPayment receives as
                // the method.
                ChipRow(listOf("cash" to tr("নগদ", "Cash"), "bkash" to "bKash", "nagad" to tr("নগদ (মোবাইল)", "Nagad"), "bank" to tr("ব্যাংক", "Bank")),
                    method.value, { method.value = it }, label = tr("মাধ্যম", "Method"))
                AppField(note.value, { note.value = it }, tr("নোট", "Note"))
                // This shows the same view-model error as the screen banner, so a failed payment
                // is visible inside the dialog.
                AlertBanner(state.value.error)
            }
        },
        confirmButton = {
            Button(enabled = !state.value.paySaving, onClick = { vm.submitPayment(amount.value.toDoubleOrNull() ?: 0.0, method.value, note.value) }) {
                // The submit button is disabled while paySaving, and its content reflects that
                // flag.
                PaymentSubmitButtonContent(state.value.paySaving)
            }
        },
        dismissButton = { TextButton(onClick = vm::closePay) { Text(tr("বাতিল", "Cancel")) } },
    )
}

@Composable
private fun InvoiceDialog(state: State<LedgerUiState>, vm: PartyLedgerViewModel, onTransaction: (Int, String) -> Unit) {
    // The invoice is null while loading or after a failure. The title, body and Edit button all
    // branch on it.
    val t = state.value.invoice
    // For a loaded invoice the title is the type label, plus " · number" only when invoiceNo is
    // present.
    AkAlertDialog(
        onDismiss = vm::closeInvoice,
        title = { Text(t?.let { trxLabel(it.type) + (it.invoiceNo?.let { n -> " · $n" } ?: "") } ?: tr("বিল", "Bill")) },
        text = {
            when {
                // Without an invoice the body shows the error if one is set, otherwise a loading
                // text.
                t == null -> Text(state.value.invoiceError ?: tr("লোড হচ্ছে…", "Loading…"))
                else -> Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(t.date, color = slate500)
                    // The line total is computed here as qty × price. For example, 2 × 35.5 shows
                    // 71.0 through toBdt.
                    t.items.forEach { i -> Text("${i.name} × ${bnNum(i.qty)} = ${(i.qty * i.price).toBdt()}") }
                    Text(tr("মোট: ${t.total.toBdt()}", "Total: ${t.total.toBdt(bengali = false)}"), fontWeight = FontWeight.Bold)
                    Text(tr("পরিশোধ: ${t.paid.toBdt()}", "Paid: ${t.paid.toBdt(bengali = false)}"))
                    // The due line is shown only when due is non-zero.
                    if (t.due != 0.0) Text(tr("বাকি: ${t.due.toBdt()}", "Due: ${t.due.toBdt(bengali = false)}"), color = danger)
                    // The note is shown only when present.
                    t.note?.let { Text(it, color = slate500) }
                }
            }
        },
        confirmButton = { TextButton(onClick = vm::closeInvoice) { Text(tr("বন্ধ", "Close")) } },
        dismissButton = t?.let { { TextButton(onClick = { vm.closeInvoice(); onTransaction(it.id, it.type) }) { Text(tr("এডিট", "Edit")) } } },
    )
}

/** The party's closing balance with what it means, and a link to the statement. */
@Composable
internal fun BalanceHeaderCard(party: PartyDto, closing: Double, onOpenStatement: () -> Unit) {
    // Sign convention: positive closing means the party owes you, negative means you owe the
    // party.
    AppCard {
        Text(
            when {
                // For example, -250 gives "You will give" and, below, 250 in the danger colour.
                closing > 0 -> tr("আপনি পাবেন", "You will get")
                closing < 0 -> tr("আপনি দেবেন", "You will give")
                else -> tr("হিসাব মিটে আছে", "Account settled")
            },
            style = MaterialTheme.typography.labelMedium, color = slate500,
        )
        // The amount is always shown without its sign. The colour carries direction: emerald when
        // positive, danger when negative, slate when zero.
        Text(abs(closing).toBdt(), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold,
            color = if (closing > 0) emerald else if (closing < 0) danger else slate500)
        // The credit limit appears only when it is above zero.
        if (party.creditLimit > 0) Text(tr("ক্রেডিট লিমিট: ${party.creditLimit.toBdt()}", "Credit limit: ${party.creditLimit.toBdt(bengali = false)}"),
            style = MaterialTheme.typography.bodySmall, color = slate500)
        // This only calls the given callback. The statement itself opens elsewhere.
        TextButton(onClick = onOpenStatement) { Text(tr("স্টেটমেন্ট দেখুন", "View statement")) }
    }
}

/** One ledger entry: what, when, amounts and the running balance; edit and delete where allowed. */
@Composable
internal fun LedgerRow(row: LedgerRowDto, onViewInvoice: () -> Unit, onEditInvoice: (() -> Unit)?, onDelete: () -> Unit) {
    // Tapping anywhere on the card calls onViewInvoice.
    AppCard(padding = 12.dp, onClick = onViewInvoice) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Uses the type label when a type is set, otherwise falls back to the description.
                Text(row.type?.let { trxLabel(it) } ?: row.description, fontWeight = FontWeight.SemiBold)
                // Keeps the first ten characters of the date, drops nulls, and joins what remains
                // with " · ". With no date and no invoice number the line is empty.
                Text(listOfNotNull(row.date?.take(10), row.invoiceNo).joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = slate500)
            }
            Column(horizontalAlignment = Alignment.End) {
                // Debit shows in the danger colour and credit in emerald. A zero side is omitted,
                // so a row can show one, both or neither.
                if (row.debit != 0.0) Text(row.debit.toBdt(), color = danger, fontWeight = FontWeight.Bold)
                if (row.credit != 0.0) Text(row.credit.toBdt(), color = emerald, fontWeight = FontWeight.Bold)
                Text(tr("ব্যালেন্স ${row.balance.toBdt()}", "Balance ${row.balance.toBdt(bengali = false)}"), style = MaterialTheme.typography.labelSmall, color = slate500)
            }
            // Edit and delete appear only on rows tied to a transaction. Edit also needs a
            // non-null callback.
            if (row.transactionId != null) {
                if (onEditInvoice != null) IconButton(onClick = onEditInvoice) { Icon(Icons.Default.Edit, tr("এডিট", "Edit"), Modifier.size(18.dp)) }
                IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, tr("মুছুন", "Delete"), Modifier.size(18.dp), tint = danger) }
            }
        }
    }
}

/** A small icon-over-label action chip of the ledger's action row. */
@Composable
internal fun PartyChip(icon: ImageVector, label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Surface with onClick makes the whole chip the tap target.
    Surface(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
        Column(Modifier.padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(2.dp))
            // The label is limited to one line so chips in a row keep the same height.
            Text(label, style = MaterialTheme.typography.labelSmall, maxLines = 1)
        }
    }
}

/** Content of the ledger's options dialog. */
@Composable
internal fun PartyLedgerSurfaceContent(
    vm: PartyLedgerViewModel,
    state: State<LedgerUiState>,
    pdfScope: kotlinx.coroutines.CoroutineScope,
    context: Context,
    menuOpen: MutableState<Boolean>,
    showEdit: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>,
) = PartyOptionsContent(vm, state, pdfScope, context, menuOpen, showEdit, confirmDelete)

/** One row of the options dialog. */
@Composable
internal fun PartyOptionRow(icon: ImageVector, label: String, danger: Boolean = false, onClick: () -> Unit) {
    // The danger parameter shadows the theme colour of the same name, so the colour is reached by
    // its full package path.
    val c = if (danger) com.solneno.app.ui.theme.danger else MaterialTheme.colorScheme.onSurface
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon is tinted primary, or the danger colour when danger is set.
        Icon(icon, null, tint = if (danger) c else MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        // Unspecified leaves the text colour to the surrounding theme.
        Text(label, color = if (danger) c else Color.Unspecified)
    }
}
