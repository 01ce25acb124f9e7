package com.solneno.app.ui.screens.parties

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.shareFile
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.ensureActive

class PartiesViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PartiesUiState())
    val state = _state.asStateFlow()

    // Branding (app name + logo) for the PDF header — refreshed in the background
    private var siteTitle: String = tr("একখাতা", "SolneNo")
    private var siteLogo: android.graphics.Bitmap? = null
    private var loadJob: kotlinx.coroutines.Job? = null

    init {
        // Re-sync when another screen changes data
        viewModelScope.launch { repo.dataVersion.drop(1).collectLatest { delay(300); load(silent = true) } }
        // Brand the PDF export with the shop's own name + logo
        viewModelScope.launch {
            // Until this finishes, PDFs use the default title and no logo.
            val brand = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                repo.siteBrandName() to repo.siteLogo()
            }
            siteTitle = brand.first; siteLogo = brand.second
        }
        load()
        // Reload silently whenever the data version changes
        viewModelScope.launch {
            repo.dataVersion.drop(1).collect { load(silent = true) }
        }
    }

    fun clearMessages() = _state.update { it.copy(error = null, toast = null) }

    /** Shows the upgrade notice for an export that is locked on this plan. */
    fun markPaidExport() = _state.update { it.copy(error = tr("এই প্ল্যানে নেই — আপগ্রেড করুন", "Not in this plan — upgrade")) }

    /**
     * Export the party list. For PDF this fetches the report's own
     * headers/rows from the server and renders them with ReportPdf;
     * other formats are exported as a file by the server.
     */
    fun export(format: String, context: android.content.Context) = viewModelScope.launch {
        // Clears the previous outcome so only this export's result is shown.
        _state.update { it.copy(exporting = true, error = null, toast = null) }
        // PDF is rendered on the device from the server's headers and rows, while other formats
        // arrive as a ready file.
        if (format == "pdf") {
            when (val r = repo.exportReportData("parties")) {
                is Result.Success -> try {
                    val d = r.data
                    val file = com.solneno.app.util.ReportPdf.table(
                        context,
                        title = d.title.ifBlank { tr("পার্টি তালিকা", "Party list") },
                        null,
                        headers = d.headers,
                        rows = d.rows,
                        fileName = d.type.ifBlank { "party" },
                        siteTitle = siteTitle,
                        siteLogo = siteLogo,
                    )
                    context.shareFile(file, "application/pdf")
                    _state.update { it.copy(exporting = false, toast = tr("PDF প্রস্তুত", "PDF ready")) }
                } catch (e: Exception) {
                    // Rendering or sharing can throw, so this clears the exporting flag and shows
                    // a fallback when the exception has no message.
                    _state.update { it.copy(exporting = false, error = e.message ?: tr("PDF বানানো যায়নি", "Could not create PDF")) }
                }
                is Result.Error -> _state.update { it.copy(exporting = false, error = r.message) }
            }
        } else {
            when (val r = repo.exportReport("parties", format)) {
                is Result.Success -> {
                    // Any format other than "csv" is shared as an xlsx spreadsheet.
                    val mime = if (format == "csv") "text/csv"
                    else "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    context.shareFile(r.data, mime)
                    _state.update { it.copy(exporting = false, toast = tr("ফাইল তৈরি", "File created")) }
                }
                is Result.Error -> _state.update { it.copy(exporting = false, error = r.message) }
            }
        }
    }

    fun onSearch(q: String) {
        _state.update { it.copy(search = q) }
        load()
    }

    fun onFilter(type: String?) {
        _state.update { it.copy(filter = type) }
        load()
    }

    // Party categories (category kind "party").
    private fun loadPartyCats() = viewModelScope.launch {
        (repo.categories("party") as? Result.Success)?.let { r ->
            _state.update { it.copy(partyCats = r.data) }
        }
    }

    fun createPartyCategory(name: String) = viewModelScope.launch {
        // A failed create shows its error, and categories reload either way.
        val r = repo.createCategory(name.trim(), "party")
        if (r is Result.Error) _state.update { it.copy(error = r.message) }
        loadPartyCats()
    }

    /**
     * Sorting only changes state and never triggers a reload.
     */
    fun onSort(s: String) = _state.update { it.copy(sort = s) }

    /** Header view toggle for the cash row. */
    fun setCashRow(v: Boolean) = _state.update { it.copy(showCashRow = v) }
    /** Hide settled parties from the list. */
    fun setHideSettled(v: Boolean) = _state.update { it.copy(hideSettled = v) }

    fun load(silent: Boolean = false) = viewModelScope.launch {
        // A silent reload keeps the current list on screen; the spinner only shows for a user-initiated load.
        if (!silent) _state.update { it.copy(loading = true) }
        // Any filter other than "customer" or "supplier" is sent as null, so every party type is
        // listed.
        val type = when (_state.value.filter) {
            "customer", "supplier" -> _state.value.filter
            else -> null
        }
        val q = _state.value.search.orEmpty().trim()
        // The repository gets the untrimmed search, or null when blank, while results are filtered
        // locally by the trimmed text. The same filter runs on the cached and the fresh list, so a
        // search " ali " still keeps "Ali Store". Name and identity match case-insensitively,
        // phone case-sensitively.
        when (val r = repo.parties(_state.value.search.takeIf { it.isNotBlank() }, type, onCached = { fresh ->
            _state.update { it.copy(error = null, parties = fresh.filter { p -> q.isBlank() || p.name.contains(q, true) || (p.phone ?: "").contains(q) || (p.identity ?: "").contains(q, true) }) }
        }).also { ensureActive() }) {
            is Result.Success -> _state.update {
                it.copy(loading = false, error = null,
                    parties = r.data.filter { p -> q.isBlank() || p.name.contains(q, true) || (p.phone ?: "").contains(q) || (p.identity ?: "").contains(q, true) })
            }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }.also { loadJob?.cancel(); loadJob = it }

    /** Creates a party, then (optionally) uploads a photo to it. */
    fun create(party: PartyRequest, photoUri: String? = null, onDone: () -> Unit) = viewModelScope.launch {
        when (val r = repo.createParty(party)) {
            is Result.Success -> {
                if (!photoUri.isNullOrBlank()) {
                    val up = repo.uploadPartyPhoto(r.data.id, photoUri)
                    if (up is Result.Error) {
                        // A failed photo upload leaves the party created. Only the error is shown,
                        // and onDone still runs.
                        _state.update { it.copy(error = up.message.ifBlank {
                            tr("পার্টি হয়েছে, কিন্তু ছবিটি যায়নি — আবার চেষ্টা করুন", "Party saved, but the photo didn't upload — try again") }) }
                    }
                }
                onDone(); load()
            }
            is Result.Error -> if (r.isQueuedOffline) { onDone(); load() }
        }
    }
}
