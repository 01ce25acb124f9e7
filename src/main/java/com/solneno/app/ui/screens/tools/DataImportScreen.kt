/*
 * Runs the data import flow: pick a file, map its columns to record fields, review, sort and edit
 * the rows, then start the import. DataImportScreen collects DataImportViewModel's state for the
 * records and flags. It keeps only view state in remember: the field being mapped, the row being
 * edited or deleted, and the sort field, direction and sheet flag. fieldLabels gives the record
 * keys per import type and feeds the table, the sort and mapping sheets and the edit dialog. A
 * picked file is size-checked and read on the IO dispatcher, and the result goes to
 * handlePickedFile on the main thread. The sheets and dialogs are drawn after the Scaffold
 * whenever their state is set.
 */
package com.solneno.app.ui.screens.tools

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.LogoLoadingStrip
import com.solneno.app.ui.theme.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The fields of each import type with their labels; the keys are the record keys. */
internal fun fieldLabels(type: String): List<Pair<String, String>> = when (type) {
    "transactions" -> listOf("date" to tr("তারিখ", "Date"), "type" to tr("ধরন", "Type"), "party" to tr("পার্টি", "Party"),
        "party_phone" to tr("পার্টির ফোন", "Party phone"), "total" to tr("মোট", "Total"), "paid" to tr("জমা", "Paid"),
        "invoice_no" to tr("ইনভয়েস", "Invoice"), "note" to tr("নোট", "Note"))
    "products" -> listOf("name" to tr("নাম", "Name"), "sku" to "SKU", "purchase_price" to tr("ক্রয়-দাম", "Purchase price"),
        "sale_price" to tr("বিক্রয়-দাম", "Sale price"), "wholesale_price" to tr("পাইকারি-দাম", "Wholesale price"),
        "stock_qty" to tr("স্টক", "Stock"))
    else -> listOf("name" to tr("নাম", "Name"), "phone" to tr("ফোন", "Phone"), "address" to tr("ঠিকানা", "Address"),
        "type" to tr("ধরন", "Type"), "opening_balance" to tr("বকেয়া", "Opening balance"))
}

/** টেবিলের মাথা: প্রথম তিনটি ঘরের নাম। */
@Composable
internal fun ImportTableHeader(type: String) {
    // The map gives lookup by key. The columns are the type's first three fields, so transactions
    // show date, type and party.
    val labels = fieldLabels(type).toMap()
    Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        fieldLabels(type).take(3).forEach { (f, _) -> Row(Modifier.weight(1f)) { ImportLabel(labels, f) } }
        // This empty weighted cell takes the place of the rows' edit and delete buttons.
        Text("", Modifier.weight(0.8f))
    }
}

/** একটি সারি; নাম না থাকলে লাল চিহ্ন (এই সারি ইমপোর্ট হবে না)। */
@Composable
internal fun ImportTableRow(idx: Int, row: Map<String, String>, type: String, onEdit: () -> Unit, onDelete: () -> Unit) {
    // For transactions the field that must have text is date, so a transaction row with no date is
    // the one that gets flagged.
    val key = if (type == "transactions") "date" else "name"
    AppCard(padding = 8.dp) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // A missing or blank cell shows a dash.
            fieldLabels(type).take(3).forEach { (f, _) -> Text(row[f].orEmpty().ifBlank { "—" }, Modifier.weight(1f), maxLines = 1) }
            TextButton(onClick = onEdit) { Text("✎") }
            TextButton(onClick = onDelete) { Text("🗑") }
        }
        // idx is zero-based, so the first record reports as Row 1.
        if (row[key].isNullOrBlank()) Text(tr("সারি ${idx + 1}: নাম নেই", "Row ${idx + 1}: name missing"),
            color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The text is passed straight to DataImportScreenErrorText. The ColumnScope receiver means it can
 * only be called inside a column.
 */
@Composable
internal fun ColumnScope.ImportItemCardBody(text: String) = DataImportScreenErrorText(text)

/** Statement party picker: the new-party row first, then each party. */
@Composable
internal fun PartyPickerDialog(parties: List<PartyDto>, selectedId: Int?, newPartyLabel: String, onSelect: (Int?) -> Unit, onDismiss: () -> Unit) {
    // The confirm button only closes the dialog. A choice is reported through onSelect.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(tr("বন্ধ", "Close")) } },
        title = { Text(tr("পার্টি বাছুন", "Choose the party")) },
        text = {
            LazyColumn {
                item { NewPartyRow(onSelect, selectedId, newPartyLabel)(this) }
                // Each party row maps the chosen party to its id before calling onSelect.
                items(parties.size) { i -> PartyRow(parties, { onSelect(it.id) }, selectedId)(this, i) }
            }
        },
    )
}

/** CSV/PDF থেকে পার্টি ও পণ্য ইমপোর্ট: ফাইল বাছাই, কলাম মেলানো, সারি দেখা/সম্পাদনা, তারপর ইমপোর্ট। */
@Composable
fun DataImportScreen(onBack: () -> Unit, vm: DataImportViewModel = hiltViewModel()) {
    val s = vm.state.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A blank value means no mapping sheet. ImportMappingItem receives this state, and picking or
    // dismissing the sheet blanks it again.
    val mapField = remember { mutableStateOf("") }
    // Null means no dialog. A negative index opens the dialog for a new row, and any other value
    // is an index into st.records.
    val editIndex = remember { mutableStateOf<Int?>(null) }
    val deleteIndex = remember { mutableStateOf<Int?>(null) }
    // Null keeps the records in file order.
    val sortField = remember { mutableStateOf<String?>(null) }
    val sortSheet = remember { mutableStateOf(false) }
    val sortAsc = remember { mutableStateOf(true) }
    // ফাইলের আকার ও লেখা IO-তে পড়া হয়, ফল মূল থ্রেডে (টোস্ট সেখানেই)
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            // A file that is too big is never read, so read is null for it.
            val tooBig = withContext(Dispatchers.IO) { isFileTooBig(context, uri) }
            val read = if (tooBig) null else withContext(Dispatchers.IO) { readPickedFile(uri, context) }
            withContext(Dispatchers.Main) { handlePickedFile(tooBig, context, read, vm) }
        }
    }
    val st = s.value
    // Each record is paired with its original index, so edit and delete still address st.records
    // correctly after sorting.
    val shown = st.records.withIndex().map { it.index to it.value }.let { rows ->
        val f = sortField.value ?: return@let rows
        // The numeric value is compared first. Non-numbers give null, which sorts before every
        // number, and ties fall back to the text. So "10", "9" and "abc" sort as abc, 9, 10.
        val sorted = rows.sortedWith(compareBy<Pair<Int, Map<String, String>>> { it.second[f]?.toDoubleOrNull() }.thenBy { it.second[f].orEmpty() })
        // Descending reverses the whole list, which moves the non-numeric values to the end.
        if (sortAsc.value) sorted else sorted.reversed()
    }
    Scaffold(topBar = { AppTopBar(tr("ডেটা ইমপোর্ট", "Data import"), onBack = onBack) }) { pad ->
        LazyColumn(Modifier.padding(pad), contentPadding = androidx.compose.foundation.layout.PaddingValues(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item { DataImportTypeChips(vm, s) }
            item { DataImportScreenCardItem(s) }
            item { DataImportScreenPickerItem(picker, s) }
            if (st.uploading) item { LogoLoadingStrip() }
            st.error?.let { e -> item { ImportItemCard(e) } }
            // The mapping step takes precedence, so the missing-fields notice shows only once no
            // mapping is needed.
            if (st.needMapping) item { ImportMappingItem(vm, s, mapField) }
            else if (st.missing.isNotBlank()) item { ImportMissingItem(s) }
            // A finished import swaps the table for the summary and a reset button. Otherwise the
            // table shows when there are records or a reported row count.
            if (st.finished) {
                item { with(ImportSummaryItem(state = s)) { Content() } }
                item { with(ResetButtonItem(vm)) { Content() } }
            } else if (st.records.isNotEmpty() || st.rowCount > 0) {
                // This is called in the list builder rather than inside item, so it adds its own
                // entries.
                if (st.statementMode) DataImportPartyItem(vm, s)
                item { ImportSummaryItem(importState = s) }
                item { SortHeaderItem(sortField, s, sortSheet, sortAsc) }
                item { TableHeaderItem(s) }
                items(shown.size) { i -> DataImportTableRows(i, shown, s, editIndex, deleteIndex) }
                item { DataImportNewRowButton(editIndex) }
                // While the import runs, the progress item replaces the run button.
                item { if (st.importing) DataImportProgress(s) else DataImportRunButton(vm, s) }
            }
        }
    }
    // কলাম মেলানো: কোন কলামে এই ঘর, না «বাদ»
    if (mapField.value.isNotBlank()) {
        // Null comes first and means skip; then comes one entry per header. Headers Name and Phone
        // give [null, 0, 1], labelled "Column 1: Name" and so on.
        val cols = listOf<Int?>(null) + st.headers.indices
        AppPickerSheet(
            title = fieldLabels(st.type).toMap()[mapField.value] ?: mapField.value, items = cols,
            label = { c -> c?.let { tr("কলাম ${it + 1}: ", "Column ${it + 1}: ") + st.headers[it] } ?: tr("— বাদ —", "— skip —") },
            onDismiss = { mapField.value = "" },
            onPick = { vm.setMapField(mapField.value, it); mapField.value = "" },
        )
    }
    if (sortSheet.value) {
        AppPickerSheet(
            title = tr("সাজান", "Sort"), items = listOf<String?>(null) + fieldLabels(st.type).map { it.first },
            label = { f -> f?.let { fieldLabels(st.type).toMap()[it] } ?: tr("— স্বাভাবিক ক্রম —", "— Natural order —") },
            onDismiss = { sortSheet.value = false },
            onPick = { sortField.value = it; sortSheet.value = false },
        )
    }
    // An index past the end, like a new row, starts from a blank value for every field. Saving
    // adds a record for a negative index and otherwise replaces the record at that index.
    editIndex.value?.let { idx ->
        val fields = fieldLabels(st.type).map { it.first }
        EditRowDialog(
            isNew = idx < 0, fields = fields, initial = st.records.getOrNull(idx) ?: fields.associateWith { "" },
            labels = fieldLabels(st.type).toMap(), onDismiss = { editIndex.value = null },
            onSave = { if (idx < 0) vm.addRecordValues(it) else vm.updateRecordAll(idx, it); editIndex.value = null },
        )
    }
    // The prompt shows the record's name field, or an empty string if the record or its name is
    // missing.
    deleteIndex.value?.let { idx ->
        AkAlertDialog(
            onDismiss = { deleteIndex.value = null }, emoji = "🗑",
            confirm = DeleteRecordButton(vm, idx, deleteIndex), dismiss = DismissDeleteButton(deleteIndex),
            content = DeleteRowNotice(st.records.getOrNull(idx)?.get("name").orEmpty()),
        )
    }
}
