/*
 * Builds the parties screen: a list of customers and suppliers with totals, sort and settings
 * dialogs, and the add-party sheet. PartiesScreen holds the open/closed flags of its dialogs and
 * sheet as remembered MutableStates and hands them to helpers, which set or clear them. The view
 * model's state supplies the parties, the chosen sort and the settings switches, and each choice
 * goes back through a view model call. Totals come from the full party list: positive balances
 * count as receivable and negative ones as payable. sortedParties orders a list by sort key, and
 * partyCardContent draws one party, showing the sign of its balance as color and label.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.InitialAvatar
import com.solneno.app.ui.components.PlanRequiredDialog
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import kotlin.math.abs

/** Sort keys of the party list and their labels. */
private val SORTS = listOf(
    "new" to ("নতুন আগে" to "Newest first"),
    "name" to ("নাম (ক-হ)" to "Name (A-Z)"),
    "due" to ("বেশি পাওনা আগে" to "Highest due first"),
    "payable" to ("বেশি দেনা আগে" to "Highest payable first"),
)

/** The list in the order of [sort]; an unknown key keeps the server's order. */
internal fun sortedParties(parties: List<PartyDto>, sort: String): List<PartyDto> = when (sort) {
    "new" -> parties.sortedByDescending { it.id }
    "name" -> parties.sortedBy { it.name.lowercase() }
    "due" -> parties.sortedByDescending { it.balance }
    "payable" -> parties.sortedBy { it.balance }
    else -> parties
}

/** Customers and suppliers: totals, search, filter, the cash row and the add-party form. */
@Composable
fun PartiesScreen(
    onLedger: (Int) -> Unit,
    onStatement: (Int) -> Unit,
    onQuickSale: () -> Unit,
    onReports: () -> Unit,
    onPlans: () -> Unit,
    vm: PartiesViewModel = hiltViewModel(),
    themeVm: ThemeViewModel = hiltViewModel(),
) {
    // Helpers are passed this State itself and read state.value, so they recompose on new
    // emissions.
    val state = vm.state.collectAsState()
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Each flag is a MutableState object, not a plain value, so that helpers and dialogs can flip
    // it. remember has no key, so the flags last across recompositions but reset when the screen
    // leaves composition.
    val showAdd = remember { mutableStateOf(false) }
    val sortOpen = remember { mutableStateOf(false) }
    val menuOpen = remember { mutableStateOf(false) }
    val askPlan = remember { mutableStateOf(false) }
    val settingsOpen = remember { mutableStateOf(false) }
    // মোট পাওনা/দেনা পুরো তালিকা থেকে, খোঁজ বা ফিল্টার এতে হাত দেয় না
    val receivable = state.value.parties.filter { it.balance > 0 }.sumOf { it.balance }
    // abs makes the payable total positive. For example, balances 500, -200, 0 and -50 give
    // receivable 500 and payable 250, and the zero balance counts in neither.
    val payable = state.value.parties.filter { it.balance < 0 }.sumOf { abs(it.balance) }

    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("পার্টি", "Parties"),
                subtitle = tr("গ্রাহক ও সরবরাহকারী", "Customers & suppliers"),
                actions = {
                    PartiesTopBarActions(themeVm, onReports, sortOpen, menuOpen, vm, context, askPlan).run { Actions() }
                },
                overflow = { close -> Column { PartiesTopBarSettingsAction(settingsOpen).run { SettingsAction(close) } } },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showAdd.value = true }, containerColor = emerald) {
                // The FAB only sets showAdd; the sheet itself is composed after the Scaffold.
                Icon(Icons.Default.Add, tr("পার্টি যোগ", "Add party"))
            }
        },
    ) { padding ->
        BrandPullRefresh(
            refreshing = state.value.loading && state.value.parties.isNotEmpty(),
            onRefresh = { vm.load() },
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            // PartiesBoxContent gets the totals already computed, and the showAdd flag so its
            // empty-state button can open the form.
            PartiesBoxContent(vm, listState, state, onQuickSale, onLedger, receivable, payable, showAdd)
        }
    }

    // The sheet is composed after the Scaffold, so it draws above the screen. initial = null puts
    // it in add mode.
    if (showAdd.value) {
        // onSave closes the sheet only from the callback given to vm.create, so the sheet stays
        // open until that callback runs.
        PartyFormSheet(
            initial = null,
            categories = state.value.partyCats,
            onCreateCategory = vm::createPartyCategory,
            onDismiss = { showAdd.value = false },
            onSave = { body, photo -> vm.create(body, photo) { showAdd.value = false } },
        )
    }
    // Each dialog gets the same flag that it clears when it closes.
    if (sortOpen.value) SortDialog(state, vm, sortOpen)
    if (settingsOpen.value) PartySettingsDialog(state, vm, settingsOpen)
    // PlanRequiredDialog is always composed, with askPlan's value as its visibility. Upgrading
    // clears the flag before it navigates to the plans screen.
    PlanRequiredDialog(askPlan.value, onDismiss = { askPlan.value = false }, onUpgrade = { askPlan.value = false; onPlans() })
}

/**
 * Lists every SORTS entry as a radio row. Dismissing the dialog or pressing Close leaves the sort
 * unchanged.
 */
@Composable
private fun SortDialog(state: State<PartiesUiState>, vm: PartiesViewModel, open: MutableState<Boolean>) {
    AkAlertDialog(
        onDismiss = { open.value = false },
        title = { Text(tr("সাজান", "Sort")) },
        text = {
            Column {
                SORTS.forEach { (key, label) ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The selected radio is the one whose key equals state.value.sort. One tap
                        // applies the key and closes the dialog.
                        RadioButton(selected = state.value.sort == key, onClick = { vm.onSort(key); open.value = false })
                        // Each label is a Bengali/English pair, passed to tr.
                        Text(tr(label.first, label.second))
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = { open.value = false }) { Text(tr("বন্ধ", "Close")) } },
    )
}

/**
 * Shows two switches that write straight to the view model; OK only closes the dialog.
 */
@Composable
private fun PartySettingsDialog(state: State<PartiesUiState>, vm: PartiesViewModel, open: MutableState<Boolean>) {
    AkAlertDialog(
        onDismiss = { open.value = false },
        title = { Text(tr("পার্টি সেটিংস", "Party settings")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(tr("নগদ বিক্রির সারি দেখান", "Show the cash-sale row"), Modifier.weight(1f))
                    // The view model setter serves as onCheckedChange. The shown checked value
                    // comes back from state, not from local state, so the switch moves only after
                    // the view model updates.
                    Switch(state.value.showCashRow, vm::setCashRow)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(tr("হিসাব মেটানো পার্টি লুকান", "Hide settled parties"), Modifier.weight(1f))
                    // Works the same way as the cash-row switch, through setHideSettled and
                    // state.value.hideSettled.
                    Switch(state.value.hideSettled, vm::setHideSettled)
                }
            }
        },
        confirmButton = { TextButton(onClick = { open.value = false }) { Text(tr("ঠিক আছে", "OK")) } },
    )
}

/** One party in the list; a tap opens its ledger. */
@Composable
internal fun PartyCard(p: PartyDto, onOpenParty: (Int) -> Unit) =
    com.solneno.app.ui.components.AppCard(padding = 0.dp, onClick = { onOpenParty(p.id) }, content = partyCardContent(p))

/** Click of a card whose caller takes the id as text. */
internal fun partyCardClick(onOpenParty: (String) -> Unit, p: PartyDto): () -> Unit = { onOpenParty(p.id.toString()) }

/** Avatar, name, reference/phone and the signed balance of [p]. */
internal fun partyCardContent(p: PartyDto): @Composable ColumnScope.() -> Unit = {
    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // InitialAvatar gets only the party's name.
        InitialAvatar(p.name)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(p.name, fontWeight = FontWeight.Bold, maxLines = 1)
            // Identity and phone are each dropped when null or blank, and the phone goes through
            // bnNum for display. When both are present they are joined with " · ". When neither is
            // present, the second line is not drawn.
            val sub = listOfNotNull(p.identity?.takeIf { it.isNotBlank() }, p.phone?.takeIf { it.isNotBlank() }?.let { bnNum(it) })
            if (sub.isNotEmpty()) Text(sub.joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = slate500, maxLines = 1)
        }
        Column(horizontalAlignment = Alignment.End) {
            // The amount is shown without sign; color and the label below carry the direction. A
            // positive balance is emerald with "To receive", a negative one is danger with "To
            // pay", and zero is slate with "Settled". For example, -300 shows 300 formatted by
            // toBdt, in danger color, with "To pay".
            Text(abs(p.balance).toBdt(), fontWeight = FontWeight.Bold,
                color = if (p.balance > 0) emerald else if (p.balance < 0) danger else slate500)
            Text(
                when {
                    p.balance > 0 -> tr("পাবেন", "To receive")
                    p.balance < 0 -> tr("দেবেন", "To pay")
                    else -> tr("মিটে গেছে", "Settled")
                },
                style = MaterialTheme.typography.labelSmall, color = slate500,
            )
        }
    }
}

/** Content of the cash-sale card. */
@Composable
internal fun ColumnScope.CashSaleContent() {
    Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description because the "Cash sale" text beside it names the
        // row.
        Icon(Icons.Default.PointOfSale, null, tint = emerald)
        Spacer(Modifier.width(10.dp))
        Text(tr("নগদ বিক্রি", "Cash sale"), fontWeight = FontWeight.Bold)
    }
}

/** The add-party button under the empty-list message. */
internal fun partiesEmptyStateAction(state: State<PartiesUiState>, showAdd: MutableState<Boolean>): @Composable () -> Unit = {
    TextButton(onClick = { showAdd.value = true }) {
        // With a blank search the button reads "Add a party". While a search is active it reads
        // "Add new party".
        Text(if (state.value.search.isBlank()) tr("পার্টি যোগ করুন", "Add a party") else tr("নতুন পার্টি যোগ", "Add new party"))
    }
}

/**
 * These small labels and icons are reused by the top-bar actions. MoreIcon is described as the
 * export action.
 */
@Composable internal fun PdfLabel() = Text("PDF")
@Composable internal fun ExcelLabel() = Text("Excel")
@Composable internal fun CsvLabel() = Text("CSV")
@Composable internal fun ReportsIcon() = Icon(Icons.Default.Assessment, tr("রিপোর্ট", "Reports"))
@Composable internal fun SortIcon() = Icon(Icons.Default.Sort, tr("সাজান", "Sort"))
@Composable internal fun MoreIcon() = Icon(Icons.Default.MoreHoriz, tr("এক্সপোর্ট", "Export"))
