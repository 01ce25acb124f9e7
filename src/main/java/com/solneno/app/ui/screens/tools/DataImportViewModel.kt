package com.solneno.app.ui.screens.tools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.remote.dto.PartyStatementPayload
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.enDigits
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds one import session. The working records live in parsed and are mirrored into state.records
 * after every change, so the two stay in step.
 */
class DataImportViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {

    private val _state = MutableStateFlow(ImportState())
    val state: StateFlow<ImportState> = _state.asStateFlow()

    /**
     * The records that run() will commit. Every edit builds a new list instead of mutating this
     * one, so a list already handed to state is never changed afterwards.
     */
    private var parsed: List<Map<String, String>> = emptyList()

    // Switch dataset — also clears the previous file/preview.
    fun setType(t: String) {
        val sm = t == "party_statement"
        // A party statement is stored as type "transactions" with statementMode set. Building a
        // fresh ImportState drops any earlier file, mapping and results.
        _state.update { ImportState(type = if (sm) "transactions" else t, statementMode = sm) }
        parsed = emptyList()
    }

    fun reset() {
        _state.value = ImportState(type = _state.value.type, statementMode = _state.value.statementMode)
        parsed = emptyList()
    }

    // Parse the CSV on a background thread so large files don't block the UI.
    fun parse(text: String, fileName: String) = viewModelScope.launch {
        withContext(Dispatchers.Default) {
            val rows = parseCsv(text)
            // This counts blank lines. A header followed only by empty lines gets past this check
            // and then yields zero records below.
            if (rows.size < 2) {
                _state.update {
                    it.copy(
                        missing = tr("ফাইলে হেডার-সারি ছাড়া আর কিছু নেই", "File has no rows beyond the header"),
                        rowCount = 0, preview = emptyList(), records = emptyList(), fileName = fileName, finished = false
                    )
                }
                parsed = emptyList(); return@withContext
            }
            val head = rows.first()
            val body = rows.drop(1).filter { r -> r.any { it.isNotBlank() } }
            // missing names the first required column the header lacks. When it is non-null,
            // nothing is kept.
            val (mapping, missing) = mapHeader(head, _state.value.type)
            if (missing != null) {
                _state.update {
                    it.copy(
                        missing = tr("জরুরি কলাম পাইনি: ", "Missing required column: ") + missing,
                        rowCount = 0, preview = emptyList(), records = emptyList(), fileName = fileName
                    )
                }
                parsed = emptyList(); return@withContext
            }
            // A field with no mapped column, or a row too short for its column, gets "" rather
            // than being left out. Every record therefore has the same keys.
            parsed = body.map { r -> mapping.entries.associate { (k, i) -> k to (i?.let { ix -> r.getOrNull(ix)?.trim() } ?: "") } }
            _state.update {
                it.copy(fileName = fileName, isPdf = false, needMapping = false, rowCount = parsed.size, preview = body.take(3), records = parsed,
                    missing = "", done = 0, failed = 0, firstError = "", finished = false)
            }
        }
    }

    // PDF import: the backend extracts either ready records or raw rows from the PDF.
    fun parsePdf(bytes: ByteArray, fileName: String) = viewModelScope.launch {
        // Party-statement PDFs take their own path.
        if (_state.value.statementMode) { parsePartyStatement(bytes, fileName); return@launch }
        // Every branch below sets parsing back to false. A new branch must do the same or the UI
        // stays busy.
        _state.update { it.copy(uploading = true, missing = "", error = null) }
        when (val r = repo.importPdf(bytes, fileName, _state.value.type)) {
            is Result.Success -> {
                val res = r.data
                if (res.mode == "records" && res.records.isNotEmpty()) {
                    // Records mode: load the returned records as editable records.
                    parsed = res.records
                    val order = importFieldOrder(_state.value.type)
                    // Preview cells follow importFieldOrder, and blank values show as "—". With
                    // two returned records, prev has two lists of the same length as the order.
                    val prev = res.records.take(3).map { r -> order.map { r[it].orEmpty().ifBlank { "—" } } }
                    _state.update {
                        it.copy(uploading = false, fileName = fileName, isPdf = true, needMapping = false,
                            rowCount = res.records.size, preview = prev, records = res.records, missing = "",
                            done = 0, failed = 0, firstError = "", finished = false)
                    }
                } else if (res.mode == "rows" && res.rows.isNotEmpty()) {
                    // Structured rows → let the user confirm/fix the guessed
                    // column mapping.
                    val (guess, _) = mapHeader(res.headers, _state.value.type)
                    _state.update {
                        it.copy(uploading = false, fileName = fileName, isPdf = true, headers = res.headers,
                            allRows = res.rows, mapping = guess, needMapping = true, rowCount = 0,
                            preview = emptyList(), missing = "", finished = false)
                    }
                } else {
                    parsed = emptyList()
                    _state.update {
                        it.copy(uploading = false,
                            error = res.message ?: tr("PDF-এ ইমপোর্ট করার মতো সারি পাওয়া যায়নি", "No importable rows found in the PDF"))
                    }
                }
            }
            is Result.Error -> _state.update { it.copy(uploading = false, error = r.message) }
        }
    }

    // Auto-link the statement's printed party name to an existing party (exact,
    // else case-insensitive contains). The user can still override.
    private fun loadPartiesAndMatch() = viewModelScope.launch {
        // If loading parties fails, the list is empty, so nothing matches and the printed name
        // stays.
        val list = (repo.parties(null, null) as? Result.Success<List<PartyDto>>)?.data ?: emptyList()
        val target = _state.value.pdfPartyName.trim().lowercase()
        val match = if (target.isNotBlank()) {
            // An exact match wins. Otherwise the first party whose name contains the target is
            // taken, even if several do.
            list.firstOrNull { it.name.trim().lowercase() == target }
                ?: list.firstOrNull { it.name.trim().lowercase().contains(target) }
        } else null
        _state.update { it.copy(parties = list, selectedPartyId = match?.id, pdfPartyName = match?.name ?: it.pdfPartyName) }
    }

    fun selectParty(id: Int?) {
        // If id is null or not in the list, the printed name is kept and only the selection
        // changes.
        val name = id?.let { pid -> _state.value.parties.firstOrNull { it.id == pid }?.name }
        _state.update { it.copy(selectedPartyId = id, pdfPartyName = name ?: it.pdfPartyName) }
    }

    // Party statement PDF: the backend returns the party name, opening balance
    // and the statement's records.
    private fun parsePartyStatement(bytes: ByteArray, fileName: String) = viewModelScope.launch {
        _state.update { it.copy(uploading = true, missing = "", error = null) }
        when (val sr = repo.importPartyStatement(bytes, fileName)) {
            is Result.Success -> {
                val d = sr.data
                // Keep the parsed records so the existing editable preview
                // (edit/add/delete) can review BEFORE committing to the server.
                parsed = d.records
                val order = importFieldOrder("transactions")
                val prev = d.records.take(3).map { r -> order.map { r[it].orEmpty().ifBlank { "—" } } }
                // State must hold pdfPartyName before loadPartiesAndMatch runs, because the match
                // reads it from state.
                _state.update { it.copy(
                    uploading = false,
                    partyName = d.partyName,
                    openingBalance = d.openingBalance,
                    pdfPartyName = d.partyName,
                    fileName = fileName,
                    isPdf = true,
                    needMapping = false,
                    rowCount = d.records.size,
                    preview = prev,
                    records = d.records,
                    missing = "",
                    done = 0,
                    failed = 0,
                    firstError = "",
                    finished = false
                ) }
                // Link the named party to an existing party (exact, else contains).
                loadPartiesAndMatch()
            }
            is Result.Error -> _state.update { it.copy(uploading = false, error = sr.message) }
        }
    }

    // User changed a mapping choice (column index or null = unmapped).
    fun setMapField(field: String, index: Int?) {
        _state.update { it.copy(mapping = it.mapping + (field to index)) }
    }

    // Build the record preview from the confirmed mapping and require 'name'.
    fun applyMapping() {
        val s = _state.value
        // Does nothing unless a PDF returned raw rows that are still waiting for a mapping.
        if (!s.needMapping) return
        if (s.mapping["name"] == null) {
            _state.update { it.copy(missing = tr("«নাম»-এর কলামটা বাছুন", "Pick the column for “Name”")) }
            return
        }
        // Drops a first row that repeats the headers exactly, so it is not imported as data.
        val dataRows = if (s.allRows.isNotEmpty() && s.allRows.first() == s.headers) s.allRows.drop(1) else s.allRows
        val body = dataRows.filter { r -> r.any { it.isNotBlank() } }
        parsed = body.map { r ->
            s.mapping.entries.associate { (k, i) -> k to (i?.let { ix -> r.getOrNull(ix)?.trim() } ?: "") }
        }
        _state.update {
            it.copy(rowCount = parsed.size, preview = dataRows.take(3), records = parsed, needMapping = false, missing = "",
                done = 0, failed = 0, firstError = "", finished = false)
        }
    }

    // In-app review/edit of the parsed records, BEFORE committing to the server.
    fun updateRecord(index: Int, field: String, value: String) {
        // An index out of range is ignored rather than thrown, for example after the row was
        // already removed.
        if (index !in parsed.indices) return
        val m = parsed[index].toMutableMap(); m[field] = value
        parsed = parsed.toMutableList().also { it[index] = m }
        _state.update { it.copy(rowCount = parsed.size, records = parsed) }
    }

    fun removeRecord(index: Int) {
        if (index !in parsed.indices) return
        parsed = parsed.toMutableList().also { it.removeAt(index) }
        _state.update { it.copy(rowCount = parsed.size, records = parsed) }
    }

    fun addRecordValues(values: Map<String, String>) {
        parsed = parsed + listOf(values)
        _state.update { it.copy(rowCount = parsed.size, records = parsed) }
    }

    // Replace a whole record.
    fun updateRecordAll(index: Int, values: Map<String, String>) {
        if (index !in parsed.indices) return
        parsed = parsed.toMutableList().also { it[index] = values }
        _state.update { it.copy(rowCount = parsed.size, records = parsed) }
    }

    /**
     * The keys here must match the record keys. They set the column order of the PDF previews.
     */
    private fun importFieldOrder(type: String): List<String> = when (type) {
        "transactions" -> listOf("date", "type", "party", "party_phone", "total", "paid", "invoice_no", "note")
        "products" -> listOf("name", "sku", "purchase_price", "sale_price", "wholesale_price", "stock_qty")
        else -> listOf("name", "phone", "address", "type", "opening_balance")
    }

    // Commit the records through the server's import endpoint. If the server
    // doesn't have it, plain datasets fall back to creating each row.
    fun run() = viewModelScope.launch {
        // Takes a snapshot so that edits made while committing do not change what is sent or
        // counted.
        val rows = parsed
        if (rows.isEmpty()) return@launch
        _state.update { it.copy(skipped = 0, importing = true, done = 0, failed = 0, firstError = "", finished = false) }

        val s0 = _state.value
        // Statement imports also send the party and its opening balance.
        val meta2 = if (s0.statementMode)
            PartyStatementPayload(s0.partyName, null, s0.openingBalance, s0.selectedPartyId) else null
        when (val res = repo.runImport(_state.value.type, rows, meta2)) {
            is Result.Success -> {
                val d = res.data
                // The first error is shown as "key — value" from the first error map. If there is
                // none, the server's stopped reason is used, or "" when both are absent.
                val firstErr = d.errors.firstOrNull()?.entries?.firstOrNull()?.let { "${it.key} — ${it.value}" } ?: d.stopped ?: ""
                _state.update { it.copy(skipped = d.skipped, importing = false, done = d.created, failed = d.errors.size, firstError = firstErr, finished = true) }
                return@launch
            }
            is Result.Error -> {
                // A statement never falls back to per-row creation. The whole batch counts as
                // failed, failed = rows.size.
                if (_state.value.statementMode) {
                    _state.update { it.copy(skipped = 0, importing = false, done = 0, finished = true, failed = rows.size, firstError =
                        if (res.message == "__import_run_missing__") tr("সার্ভার পুরোনো — স্টেটমেন্ট-ইমপোর্টের জন্য সার্ভার হালনাগাদ করুন", "Server is old — update the server to import statements") else res.message) }
                    return@launch
                }
                // Only the "__import_run_missing__" result falls through to the per-row path. Any
                // other error fails all rows.
                if (res.message != "__import_run_missing__") {
                    _state.update { it.copy(skipped = 0, importing = false, done = 0, finished = true, failed = rows.size, firstError = res.message) }
                    return@launch
                }
                // not a statement — fall through to the offline-queued per-row path
            }
        }

        // Plain datasets fall through to the offline-queued per-row path below.
        var ok = 0; var fail = 0; var firstErr: String? = null
        rows.forEachIndexed { i, m ->
            val name = m["name"].orEmpty()
            // A row without a name counts as failed and is skipped.
            if (name.isBlank()) { fail++; return@forEachIndexed }
            val r = when (_state.value.type) {
                "parties" -> repo.createParty(PartyRequest(
                    name = name,
                    phone = m["phone"].orEmpty().ifBlank { null },
                    address = m["address"].orEmpty().ifBlank { null },
                    type = partyType(m["type"]),
                    openingBalance = toNumber(m["opening_balance"])))
                else -> repo.createProduct(ProductRequest(
                    name = name,
                    sku = m["sku"].orEmpty().ifBlank { null },
                    purchasePrice = toNumber(m["purchase_price"]),
                    salePrice = toNumber(m["sale_price"]),
                    wholesalePrice = toNumber(m["wholesale_price"]),
                    stockQty = toNumber(m["stock_qty"])))
            }
            // Count a row as imported when it committed or was offline-queued;
            // anything rejected up-front counts as failed.
            if (r is Result.Success || (r is Result.Error && r.isQueuedOffline)) ok++
            else { fail++; if (firstErr.isNullOrBlank()) firstErr = (r as? Result.Error)?.message }
            // Progress is pushed on the first row, every fifth row and the last row. With 12 rows
            // that is i = 0, 5, 10 and 11. done here is the number of rows processed (ok
            // + fail), not the number that succeeded.
            if (i % 5 == 0 || i == rows.lastIndex) {
                _state.update { it.copy(done = ok + fail, failed = fail) }
            }
        }
        _state.update { it.copy(importing = false, finished = true, done = ok + fail, failed = fail, firstError = firstErr.orEmpty()) }
    }

    // Supplier keywords (English or Bangla) mark a supplier; anything else is a customer.
    private fun partyType(v: String?): String {
        val k = v.orEmpty().trim()
        return when {
            // "supplier" matches in any case, while the Bangla keywords match anywhere in the
            // value. Null or blank becomes "customer".
            k.equals("supplier", true) || k.contains("সরবরাহ") || k.contains("বিক্রেতা") || k.contains("পাইকার") -> "supplier"
            else -> "customer"
        }
    }

    /**
     * Example: "১,৫০০" becomes "1,500", then "1500", then 1500.0. Empty text, or text that still
     * does not parse (such as "1.2.3"), becomes 0.0. The minus sign and the dot are kept.
     */
    private fun toNumber(v: String?): Double =
        // Normalize Bengali digits (০-৯) first, then strip any remaining
        // punctuation like commas — so "১,৫০০" reads as 1500, not 0.
        (v.orEmpty().map { c -> "০১২৩৪৫৬৭৮৯".indexOf(c).let { if (it >= 0) it.toString() else c.toString() } }
            .joinToString("").replace(Regex("[^0-9.\\-]"), "")).enDigits().toDoubleOrNull() ?: 0.0

    /** CSV লেখা → সারি; উদ্ধৃতি ("…") ও তার ভেতরের কমা/"" মানে। */
    private fun parseCsv(text: String): List<List<String>> {
        val rows = mutableListOf<List<String>>(); var row = mutableListOf<String>()
        val cell = StringBuilder(); var quoted = false; var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                quoted && c == '"' && text.getOrNull(i + 1) == '"' -> { cell.append('"'); i++ }
                c == '"' -> quoted = !quoted
                !quoted && c == ',' -> { row.add(cell.toString()); cell.clear() }
                !quoted && (c == '\n' || c == '\r') -> {
                    if (c == '\r' && text.getOrNull(i + 1) == '\n') i++
                    row.add(cell.toString()); cell.clear(); rows.add(row); row = mutableListOf()
                }
                else -> cell.append(c)
            }
            i++
        }
        if (cell.isNotEmpty() || row.isNotEmpty()) { row.add(cell.toString()); rows.add(row) }
        return rows
    }

    /**
     * Matches header cells to the dataset's fields by name ("Sale Price" → sale_price). Returns the
     * mapping and the first required field the header lacks (null when none is missing).
     */
    private fun mapHeader(head: List<String>, type: String): Pair<Map<String, Int?>, String?> {
        val norm = head.map { it.trim().lowercase().replace(Regex("[\\s-]+"), "_") }
        val order = importFieldOrder(type)
        val mapping = order.associateWith { f -> norm.indexOf(f).takeIf { it >= 0 } }
        return mapping to order.first().takeIf { mapping[it] == null }
    }
}
