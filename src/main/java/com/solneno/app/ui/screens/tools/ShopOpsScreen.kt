/*
 * Six tool screens live here: quotations, cheque register, greeting messages, ABC/dead stock,
 * tutorials and referrals. Each screen collects its view model's state flow and wraps a body
 * composable in a Scaffold and a BrandPullRefresh. The refresh indicator follows ui.loading, and a
 * pull calls model.load(). The body gets the Scaffold padding plus the state, and where it needs
 * them the model or a Context. The cheque screen keeps its add-cheque form as local state. The
 * greetings screen shows a WhatsApp dialog whenever the model holds links.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.remote.dto.QuoteRowDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppDateField
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.enDigits
import com.solneno.app.util.today
import com.solneno.app.util.toBdt
import kotlinx.coroutines.delay

// ── Quotations ──────────────────────────────────────────────────────────────

@Composable
fun QuotesScreen(onBack: () -> Unit, model: QuotesViewModel = hiltViewModel()) {
    // Collecting the flow as Compose state makes every new emission recompose the screen with the
    // fresh ui snapshot.
    val ui by model.s.collectAsState()
    // The effect is keyed on the toast value, so a new toast restarts the 1800 ms timer. Once the
    // toast is null the let block is skipped and the effect leaves composition, which cancels any
    // pending clear.
    ui.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }
    Scaffold(
        topBar = {
            AppTopBar(
                tr("কোটেশন / ক্রয় অর্ডার", "Quotations / purchase orders"),
                onBack = onBack,
                subtitle = tr("সম্পন্ন করলে স্টক কাটে", "Stock is deducted on completion"),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(
            loading = ui.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
        // The body receives the Scaffold padding so its content clears the top bar. It also
        // receives the model so its rows can trigger actions.
        QuotesBody(pad, ui, model)
        }
    }
}

/**
 * Renders one quotation row as a card with a heading, an amount/date line and a full-width action
 * button whose label and handler come from the caller. The heading falls back to "#id" when
 * invoiceNo is null and to an em dash when partyName is blank. For example, id 42 with no invoice
 * number and an empty party gives "#42 · —". A null date prints nothing after the separator.
 */
@Composable
internal fun QuoteCard(row: QuoteRowDto, action: String, onGo: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                "${row.invoiceNo ?: "#${row.id}"} · ${row.partyName.ifBlank { "—" }}",
                fontWeight = FontWeight.Bold,
            )
            Text("${row.total.toBdt()} · ${row.date ?: ""}", style = MaterialTheme.typography.bodySmall)
            Button(
                onClick = onGo,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = emerald),
            ) { Text(action) }
        }
    }
}

// ── Cheque Register ─────────────────────────────────────────────────────────

@Composable
fun ChequesScreen(onBack: () -> Unit, model: ChequeViewModel = hiltViewModel()) {
    val ui by model.s.collectAsState()
    // The open flag lives at screen level so the floating button can show the dialog and the
    // dialog can close itself.
    var addOpen by remember { mutableStateOf(false) }
    ui.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }
    Scaffold(
        topBar = {
            AppTopBar(
                tr("চেক রেজিস্টার", "Cheque register"),
                onBack = onBack,
                subtitle = tr("গ্রহণ ও প্রদান", "Received & issued"),
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { addOpen = true },
                containerColor = emerald, contentColor = androidx.compose.ui.graphics.Color.White,
                text = { Text(tr("চেক যোগ", "Add cheque")) },
                icon = { Icon(Icons.Filled.Add, tr("চেক যোগ", "Add cheque")) },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(
            loading = ui.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
        ChequesBody(pad, ui, model)
        }
    }
    // The form fields are remembered inside this branch. Closing the dialog removes them from
    // composition, so each open starts with an empty form.
    if (addOpen) {
        var dir by remember { mutableStateOf(false) }           // false = in(received)
        // The preselected party is the first party at the moment the dialog opens. It is null when
        // the party list is empty, and the request is then sent without a party.
        var partyId by remember { mutableStateOf<Int?>(ui.parties.firstOrNull()?.id) }
        var number by remember { mutableStateOf("") }
        var bank by remember { mutableStateOf("") }
        var amount by remember { mutableStateOf("") }
        var due by remember { mutableStateOf("") }
        AkAlertDialog(
            onDismissRequest = { addOpen = false },
            title = { Text(tr("চেক যোগ করুন", "Add cheque")) },
            icon = "🧾",
            content = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The two direction chips form a radio pair because each one only sets dir, so
                    // exactly one of them is always selected.
                    FilterChip(!dir, { dir = false }, { Text(tr("↓ গ্রহণ করা", "↓ Received")) })
                    FilterChip(dir, { dir = true }, { Text(tr("↑ প্রদান করা", "↑ Issued")) })
                    // Only the first eight parties get a chip. Tapping a chip replaces the
                    // selection, and once a party is chosen it cannot be cleared back to null.
                    ui.parties.take(8).forEach { p ->
                        FilterChip(
                            selected = partyId == p.id,
                            onClick = { partyId = p.id },
                            label = { PartyChipLabel(p) },
                        )
                    }
                    OutlinedTextField(number, { number = it }, label = { Text(tr("চেক নম্বর", "Cheque #")) }, singleLine = true)
                    OutlinedTextField(bank, { bank = it }, label = { Text(tr("ব্যাংক", "Bank")) }, singleLine = true)
                    OutlinedTextField(
                        amount,
                        { amount = it.filter { c -> c.isDigit() || c == '.' } },
                        label = { Text(tr("পরিমাণ", "Amount")) },
                        singleLine = true,
                    )
                    // A blank deposit date is turned into null in the request rather than sent as
                    // an empty string.
                    AppDateField(
                        due, { due = it }, tr("জমার তারিখ", "Deposit date"),
                        Modifier.fillMaxWidth(),
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    val amt = enDigits(amount).toDoubleOrNull()
                    if (amt != null && number.isNotBlank()) {
                        // Save only goes ahead when the amount parses and the cheque number is
                        // non-blank. Otherwise the click does nothing and the dialog stays open
                        // with its input. Issued maps to "out" and received to "in". The bank is
                        // trimmed and blank becomes null, and the issue date is always today().
                        model.add(
                            ChequeCreateRequest(
                                partyId = partyId,
                                direction = if (dir) "out" else "in",
                                number = number.trim(),
                                bank = bank.trim().ifBlank { null },
                                amount = amt,
                                issueDate = today(),
                                dueDate = due.trim().ifBlank { null },
                            )
                        )
                        // The dialog closes only after the request has been handed to the model,
                        // so a rejected form keeps what the user typed.
                        addOpen = false
                    }
                }) { Text(tr("সংরক্ষণ", "Save")) }
            },
            dismissButton = {
                TextButton(onClick = { addOpen = false }) { Text(tr("বাতিল", "Cancel")) }
            },
        )
    }
}

// ── Greetings ───────────────────────────────────────────────────────────────

@Composable
fun GreetingsScreen(onBack: () -> Unit, model: GreetingsViewModel = hiltViewModel(), themeModel: ThemeViewModel = hiltViewModel()) {
    val ui by model.s.collectAsState()
    // The plan comes from the theme view model rather than the greetings model. The single smsPaid
    // flag decides both the top-bar action and the body's behaviour.
    val plan by themeModel.plan.collectAsState()
    val smsPaid = plan.featurePaid("greetings")
    val d = ui.data
    // This is the same LocalContext as the imported one; the dialog rows need it to open each
    // WhatsApp link.
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // Transient toast — auto-clears.
    ui.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }

    Scaffold(
        topBar = {
            AppTopBar(
                tr("শুভেচ্ছা", "Greetings"),
                onBack = onBack,
                subtitle = tr("জন্মদিন ও ঈদ SMS", "Birthday & Eid SMS"),
                actions = { GreetingsTopBarAction(smsPaid) },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(
            loading = ui.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
        // The body gets both the whole ui state and its data field d, along with the model and the
        // paid flag.
        GreetingsBody(pad, ui, d, model, smsPaid)
        }
    }

    // Dialog visibility is driven entirely by model state. Both dismissal and the Close button
    // call clearLinks(), and no local flag is involved.
    if (ui.links.isNotEmpty()) {
        AkAlertDialog(
            onDismissRequest = { model.clearLinks() },
            title = { Text(tr("WhatsApp বার্তা", "WhatsApp messages")) },
            icon = "📤",
            content = {
                Column {
                    // The count is formatted with bnNum for the first text passed to tr and left
                    // as a plain number for the second.
                    Text(
                        tr(
                            "${bnNum(ui.links.size)} জনের জন্য বার্তা তৈরি হয়েছে — একেক জনের পাশের বোতামে WhatsApp খুলে পাঠান।",
                            "Messages ready for ${ui.links.size} people — tap the button beside each to send via WhatsApp.",
                        ),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(Modifier.height(8.dp))
                    // Capping the height at 360 dp keeps a long recipient list scrolling inside
                    // the dialog instead of growing it.
                    LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                        val links = ui.links
                        // Each key joins the phone, with null read as empty, and the URL. Lazy
                        // list keys must be unique, so each phone-and-URL pair is expected only
                        // once. Rows get the whole list and an index rather than a single item.
                        items(links.size, key = { links[it].phone.orEmpty() + links[it].url }) { i ->
                            GreetingLinkItem(links, ctx, i)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { model.clearLinks() },
                    content = { Text(tr("বন্ধ", "Close")) },
                )
            },
        )
    }
}

// ── ABC / Dead stock ────────────────────────────────────────────────────────

@Composable
fun AbcScreen(onBack: () -> Unit, model: AbcViewModel = hiltViewModel()) {
    val ui by model.s.collectAsState()
    val d = ui.data
    // A Context is passed down so the body can start actions outside the app.
    val ctx = LocalContext.current
    Scaffold(
        topBar = {
            AppTopBar(
                tr("ABC / ডেড স্টক", "ABC / dead stock"),
                onBack = onBack,
                subtitle = tr("৯০ দিনের আয়", "90-day revenue"),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(
            loading = ui.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
        // The body receives both ui and its data field d, plus the context.
        AbcBody(pad, ui, d, ctx)
        }
    }
}

// ── Tutorials ───────────────────────────────────────────────────────────────

@Composable
fun TutorialsScreen(onBack: () -> Unit, model: TutorialsViewModel = hiltViewModel()) {
    val ui by model.s.collectAsState()
    // The context lets the body open each tutorial outside the app.
    val ctx = LocalContext.current
    Scaffold(
        topBar = { AppTopBar(tr("টিউটোরিয়াল", "Tutorials"), onBack = onBack, subtitle = tr("ইউটিউবে দেখুন", "Watch on YouTube")) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(
            loading = ui.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
        TutorialsBody(pad, ui, ctx)
        }
    }
}

// ── Referral ────────────────────────────────────────────────────────────────

@Composable
fun ReferralScreen(onBack: () -> Unit, model: ReferralViewModel = hiltViewModel()) {
    val ui by model.s.collectAsState()
    val d = ui.data
    val ctx = androidx.compose.ui.platform.LocalContext.current
    // The referral code text is owned here and passed down with a setter, so the body stays
    // stateless about its input.
    var codeInput by remember { mutableStateOf("") }
    // The same keyed 1800 ms auto-clear as the other screens; a repeated identical toast value
    // does not restart the timer.
    ui.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }

    Scaffold(
        topBar = {
            AppTopBar(
                tr("রেফারেল", "Referral"),
                onBack = onBack,
                subtitle = tr("বন্ধু আনলে দুজনেই দিন পান", "Invite friends, both get days"),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = androidx.compose.foundation.layout.WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(
            loading = ui.loading,
            onRefresh = { model.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
        // The lambda is the only writer of codeInput, so every edit in the body flows back up
        // through it.
        ReferralBody(pad, ui, model, d, ctx, codeInput, { codeInput = it })
        }
    }
}
