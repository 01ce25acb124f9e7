/*
 * Backs the reports screen. load, setRange and loadRegister fill a single StateFlow of
 * ReportsUiState from the repository, and export turns a report into a shared PDF, CSV or
 * spreadsheet file. While this view model lives, it installs its own data source in
 * ReportFileBuilder.source, which reads the current date range each time it is called, and it
 * restores the previous source in onCleared. Init blocks and property initializers run in
 * declaration order, so _state exists before load() starts, and prevSource is captured before the
 * new source replaces it.
 */
package com.solneno.app.ui.screens.reports

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.ReportFileBuilder
import com.solneno.app.util.ReportPdf
import com.solneno.app.util.shareFile
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ReportsViewModel @Inject constructor(private val repo: SolneNoRepository) : ViewModel() {
    /**
     * Used as the PDF header until the brand name fetched in the init below arrives; an export
     * made before then uses this default.
     */
    private var siteTitle: String = tr("একখাতা", "SolneNo")
    private var siteLogo: Bitmap? = null

    init {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                siteTitle = repo.siteBrandName()
                siteLogo = repo.siteLogo()
            }
        }
    }

    private val _state = MutableStateFlow(ReportsUiState())
    val state: StateFlow<ReportsUiState> = _state.asStateFlow()
    init { load() }

    /**
     * Holds the lambda installed below, so onCleared can compare it by identity with ===.
     */
    private var ownSource: Any? = null
    // The source of a Reports screen below this one, put back when this one is cleared.
    private val prevSource = ReportFileBuilder.source

    init {
        // রিপোর্ট ফাইলের (শেয়ার/PDF/প্রিন্ট) ডেটা এই রিপোজিটরি থেকে; লাভ-ক্ষতি বাছাই করা তারিখ-সীমায়
        ReportFileBuilder.source = { report ->
            val s = _state.value
            val (f, t) = if (report == "profit-loss") s.from.ifBlank { null } to s.to.ifBlank { null } else null to null
            when (val r = repo.exportReportData(report, f, t)) {
                is Result.Success -> r.data
                is Result.Error -> error(r.message)
            }
        }
        // Stored after assignment so that a later replacement of ReportFileBuilder.source by
        // another screen can be detected.
        ownSource = ReportFileBuilder.source
    }

    override fun onCleared() {
        // Restores the previous source only if the current one is still this view model's; if a
        // newer Reports screen has installed its own, it is left in place.
        if (ReportFileBuilder.source === ownSource) ReportFileBuilder.source = prevSource
        super.onCleared()
    }

    fun setTab(t: Int) = _state.update { it.copy(tab = t) }
    /**
     * Blank bounds become null, meaning no limit on that side. A dashboard call that does not
     * succeed keeps the old dashboard. loadRegister then reads the range just written to the
     * state.
     */
    fun setRange(f: String, t: String) {
        _state.update { it.copy(from = f, to = t) }
        viewModelScope.launch {
            (repo.dashboard(f.ifBlank { null }, t.ifBlank { null }) as? Result.Success)
                ?.let { r -> _state.update { it.copy(dashboard = r.data) } }
        }
        loadRegister()
    }

    private fun loadRegister(): Job =
        viewModelScope.launch {
            val f = _state.value.from.ifBlank { null }; val t = _state.value.to.ifBlank { null }
            // Collects up to two pages of 100 transactions of the given type.
            suspend fun fetch(type: String): List<TransactionDto> {
                val all = mutableListOf<TransactionDto>()
                // Caps each type at 200 rows. The loop stops early on an error (keeping rows
                // already collected), on a null body, or when p reaches lastPage; for example,
                // lastPage 1 ends the loop after the first page.
                for (p in 1..2) {
                    val r = repo.transactions(type, null, null, f, t, 100, page = p)
                    if (r !is Result.Success) break
                    val page = r.data ?: break
                    all += page.data
                    if (p >= page.lastPage) break
                }
                return all
            }
            // The four types are fetched one after another and published in a single update, so
            // all register lists change together.
            _state.update { it.copy(
                sales = fetch("sale"), purchases = fetch("purchase"),
                incomes = fetch("income"), expenses = fetch("expense"),
            ) }
        }

    /** Downloadable exports are a paid feature; shows an upgrade notice. */
    fun markPaidExport() {
        _state.update { it.copy(error = tr("Excel/CSV পেইড প্ল্যানে — আপগ্রেড করুন", "Excel/CSV is a paid feature — upgrade")) }
    }

    /** Export a report as Excel/CSV/PDF and open the share sheet. */
    fun export(report: String, format: String, context: Context): Job =
        viewModelScope.launch {
            // Clears error and toast, so a message from an earlier export is not shown again.
            _state.update { it.copy(exporting = true, error = null, toast = null) }
            // Only the profit-loss report is filtered by the selected date range.
            val (df, dt) = if (report == "profit-loss") {
                _state.value.from.ifBlank { null } to _state.value.to.ifBlank { null }
            } else {
                null to null
            }

            // PDF is rendered on the device from the structured data; CSV/Excel come from the server.
            if (format == "pdf") {
                // Makes the same repository call as the installed ReportFileBuilder source.
                // Exceptions from rendering or sharing are caught and reported through error.
                when (val r = repo.exportReportData(report, df, dt)) {
                    is Result.Success -> try {
                        val d = r.data
                        val title = d.title.ifBlank { tr("রিপোর্ট", "Reports") }
                        val file = ReportPdf.table(
                            context, title, null, d.headers, d.rows, d.type.ifBlank { report },
                            siteTitle = siteTitle, siteLogo = siteLogo,
                        )
                        context.shareFile(file, "application/pdf")
                        _state.update { it.copy(exporting = false, toast = tr("PDF প্রস্তুত", "PDF ready")) }
                    } catch (e: Exception) {
                        _state.update { it.copy(exporting = false, error = e.message ?: tr("PDF বানানো যায়নি", "Could not create PDF")) }
                    }
                    is Result.Error -> _state.update { it.copy(exporting = false, error = r.message) }
                }
                // Skips the server export below.
                return@launch
            }

            when (val r = repo.exportReport(report, format, df, dt)) {
                is Result.Success -> {
                    // Any format other than csv gets the spreadsheet MIME type.
                    val mime = when (format) {
                        "csv" -> "text/csv"
                        else -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    }
                    context.shareFile(r.data, mime)
                    _state.update { it.copy(exporting = false, toast = tr("ফাইল তৈরি", "File created")) }
                }
                is Result.Error -> _state.update { it.copy(exporting = false, error = r.message) }
            }
        }

    fun load(): Job =
        viewModelScope.launch {
            // Each fetch that does not succeed leaves its previous field unchanged; the dashboard
            // here is requested without a date range.
            _state.update { it.copy(loading = true) }
            (repo.dashboard() as? Result.Success)?.let { d -> _state.update { it.copy(dashboard = d.data) } }
            (repo.receivables() as? Result.Success)?.let { r -> _state.update { it.copy(receivables = r.data) } }
            (repo.stockReport() as? Result.Success)?.let { s -> _state.update { it.copy(stock = s.data) } }
            (repo.parties(null, null) as? Result.Success)?.let { list -> _state.update { it.copy(parties = list.data) } }
            // Launched as a separate job and not awaited, so loading is cleared before the
            // register lists arrive.
            loadRegister()
            _state.update { it.copy(loading = false) }
        }
}
