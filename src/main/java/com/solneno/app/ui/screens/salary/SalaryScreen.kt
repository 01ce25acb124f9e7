package com.solneno.app.ui.screens.salary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.NetProfitDto
import com.solneno.app.data.remote.dto.SalaryDto
import com.solneno.app.data.remote.dto.SalaryRequest
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ListRow
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.screens.finance.AdvancesTopBarActions
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.today
import com.solneno.app.util.toBdt

/** Staff salaries of this year (pay, list, delete) and the net profit after salaries. */
@Composable
fun SalaryScreen(onNavigate: (String) -> Unit, model: SalaryViewModel = hiltViewModel()) {
    val s by model.state.collectAsState()
    var deleting by remember { mutableStateOf<SalaryDto?>(null) }
    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("স্টাফ বেতন", "Staff salary"),
                menu = { close -> Column { AdvancesTopBarActions(onNavigate, close) } },
            )
        },
        floatingActionButton = {
            if (s.tab == 0) ExtendedFloatingActionButton(
                text = { Text(tr("বেতন দিন", "Pay salary")) },
                icon = { Icon(Icons.Default.Add, null) },
                onClick = { model.toggleForm(true) },
            )
        },
    ) { pad ->
        BrandPullRefresh(refreshing = s.loading, onRefresh = { model.load() }, modifier = Modifier.padding(pad).fillMaxSize()) {
            Column {
                TabRow(selectedTabIndex = s.tab) {
                    Tab(s.tab == 0, { model.setTab(0) }, text = { Text(tr("বেতন", "Salaries")) })
                    Tab(s.tab == 1, { model.setTab(1) }, text = { Text(tr("নিট লাভ", "Net profit")) })
                }
                AlertBanner(s.error, Modifier.padding(14.dp))
                AlertBanner(s.message, Modifier.padding(horizontal = 14.dp), BannerTone.SUCCESS)
                if (s.tab == 0) SalaryList(s) { deleting = it } else NetProfitPanel(s.netProfit)
            }
        }
    }
    if (s.showForm) SalaryForm(s.staff, onDismiss = { model.toggleForm(false) }, onSave = { model.save(it) })
    deleting?.let { row ->
        AkAlertDialog(
            onDismiss = { deleting = null },
            icon = "🗑️",
            title = { Text(tr("বেতন মুছবেন?", "Delete salary?")) },
            text = { Text("${row.staffName} · ${row.periodLabel.ifBlank { row.period }} · ${row.net.toBdt()}") },
            confirmButton = { TextButton({ deleting = null; model.delete(row.id) }) { Text(tr("মুছুন", "Delete"), color = danger) } },
            dismissButton = { TextButton({ deleting = null }) { Text(tr("বাতিল", "Cancel")) } },
        )
    }
}

@Composable
private fun SalaryList(s: SalaryUiState, onDelete: (SalaryDto) -> Unit) {
    LazyColumn(contentPadding = PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                StatCard(tr("মোট বেতন", "Total net"), s.summary.net, accent = info, modifier = Modifier.weight(1f))
                StatCard(tr("পরিশোধ", "Paid"), s.summary.paid, accent = emerald, modifier = Modifier.weight(1f))
                StatCard(tr("বাকি", "Due"), s.summary.due, accent = warning, modifier = Modifier.weight(1f))
            }
        }
        if (s.rows.isEmpty() && !s.loading) item { EmptyState(tr("কোনো বেতন নেই", "No salaries yet")) }
        items(s.rows, key = { it.id }) { r ->
            AppCard(padding = 0.dp) {
                Row {
                    Column(Modifier.weight(1f)) {
                        ListRow(
                            title = r.staffName,
                            subtitle = "${r.periodLabel.ifBlank { r.period }} · ${r.statusLabel.ifBlank { r.status }}",
                            trailing = r.net.toBdt(),
                            trailingColor = if (r.due > 0) warning else emerald,
                            trailingLabel = if (r.due > 0) tr("বাকি ${r.due.toBdt()}", "Due ${r.due.toBdt()}") else null,
                        )
                    }
                    IconButton({ onDelete(r) }) { Icon(Icons.Default.Delete, tr("মুছুন", "Delete"), tint = danger) }
                }
            }
        }
    }
}

@Composable
private fun NetProfitPanel(p: NetProfitDto?) {
    if (p == null) { EmptyState(tr("তথ্য নেই", "No data")); return }
    // বিক্রি থেকে খরচ ও বেতন বাদ দিয়ে আসল লাভ
    val lines = listOf(
        tr("নিট বিক্রি", "Net sales") to p.netSales,
        tr("অন্যান্য আয়", "Other income") to p.otherIncome,
        tr("বিক্রীত পণ্যের খরচ", "Cost of goods") to -p.cogs,
        tr("মোট লাভ", "Gross profit") to p.grossProfit,
        tr("খরচ", "Expenses") to -p.totalExpense,
        tr("বেতন", "Salaries") to -p.totalSalary,
    )
    Column(Modifier.verticalScroll(rememberScrollState()).padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        AppCard(padding = 0.dp) { lines.forEach { (label, v) -> ListRow(label, trailing = v.toBdt()) } }
        StatCard(
            if (p.isLoss) tr("নিট ক্ষতি", "Net loss") else tr("নিট লাভ", "Net profit"), p.netProfit,
            accent = if (p.isLoss) danger else emerald,
        )
        Text("${p.from} → ${p.to}", style = MaterialTheme.typography.bodySmall)
    }
}

/** Pay one staff member for a month; paid defaults to the net. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SalaryForm(staff: List<StaffDto>, onDismiss: () -> Unit, onSave: (SalaryRequest) -> Unit) {
    var who by remember { mutableStateOf<StaffDto?>(null) }
    var picking by remember { mutableStateOf(false) }
    var period by remember { mutableStateOf(today().take(7)) }
    var basic by remember { mutableStateOf("") }
    var allowance by remember { mutableStateOf("") }
    var bonus by remember { mutableStateOf("") }
    var deduction by remember { mutableStateOf("") }
    var advance by remember { mutableStateOf("") }
    var paid by remember { mutableStateOf("") }
    var method by remember { mutableStateOf("cash") }
    var touched by remember { mutableStateOf(false) }
    fun num(t: String) = t.toDoubleOrNull() ?: 0.0
    val net = num(basic) + num(allowance) + num(bonus) - num(deduction) - num(advance)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(
            Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp).imePadding().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(tr("বেতন দিন", "Pay salary"), style = MaterialTheme.typography.titleLarge)
            AppSelect(
                value = who?.name, label = tr("স্টাফ", "Staff"), required = true, leadingIcon = Icons.Default.Person,
                error = if (touched && who == null) tr("স্টাফ বেছে নিন", "Choose staff") else null,
                onClick = { picking = true },
            )
            AppField(period, { period = it }, tr("মাস (YYYY-MM)", "Month (YYYY-MM)"), required = true)
            MoneyField(basic, { basic = it }, tr("মূল বেতন", "Basic"), required = true)
            MoneyField(allowance, { allowance = it }, tr("ভাতা", "Allowance"))
            MoneyField(bonus, { bonus = it }, tr("বোনাস", "Bonus"))
            MoneyField(deduction, { deduction = it }, tr("কর্তন", "Deduction"))
            MoneyField(advance, { advance = it }, tr("অগ্রিম সমন্বয়", "Advance adjusted"))
            MoneyField(paid, { paid = it }, tr("পরিশোধ", "Paid"), hint = tr("নিট ${net.toBdt()}", "Net ${net.toBdt()}"))
            ChipRow(
                options = listOf("cash" to tr("নগদ", "Cash"), "bank" to tr("ব্যাংক", "Bank"), "mobile" to tr("মোবাইল", "Mobile")),
                selected = method, onSelect = { method = it }, label = tr("মাধ্যম", "Method"),
            )
            Text(tr("নিট বেতন: ${net.toBdt()}", "Net salary: ${net.toBdt()}"), fontWeight = FontWeight.Bold)
            PrimaryButton(tr("সংরক্ষণ", "Save"), onClick = {
                touched = true
                val w = who ?: return@PrimaryButton
                onSave(SalaryRequest(
                    userId = w.id, staffName = w.name, designation = w.designation, period = period.trim(), date = today(),
                    basic = num(basic), allowance = num(allowance), bonus = num(bonus), deduction = num(deduction),
                    advance = num(advance), paid = paid.toDoubleOrNull() ?: net, paymentMethod = method,
                ))
            })
        }
    }
    if (picking) AppPickerSheet(
        title = tr("স্টাফ বেছে নিন", "Choose staff"), items = staff, onDismiss = { picking = false },
        onPick = { who = it; if (basic.isBlank() && it.monthlySalary > 0) basic = it.monthlySalary.toLong().toString() },
        itemTitle = { it.name }, itemSubtitle = { it.designation }, emptyText = tr("কোনো স্টাফ নেই", "No staff"),
    )
}
