/*
 * Keeps the transaction list screen's state in one StateFlow and refreshes it from the repository
 * whenever the type filter, search or date range change, after a delete, and after the
 * repository's data version moves. Every refresh goes through load, which reads the current state
 * snapshot, picks a page size and fetches rows. Each new load cancels the previous one, so only
 * the newest load is kept. Delete and export run as separate coroutines and report back through
 * the notice and error fields, which clearMessages resets. Export builds a PDF on the device or
 * gets a finished file from the repository for the same from/to range, then passes it to the share
 * sheet.
 */
package com.solneno.app.ui.screens.transactions

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.ReportPdf
import com.solneno.app.util.shareFile
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.ensureActive

class TransactionsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(TransactionsUiState())
    val state: StateFlow<TransactionsUiState> = _state.asStateFlow()
    /**
     * The latest load coroutine. load cancels it before replacing it, so an older, slower fetch
     * cannot overwrite newer results.
     */
    private var loadJob: Job? = null

    init {
        load()
        // Silently reload whenever the repository's data version changes.
        // drop(1) skips the flow's own initial value; a short delay runs
        // before re-reading.
        viewModelScope.launch {
            // collectLatest cancels a pending delay when another version arrives, so a burst of
            // changes leads to only one reload.
            repo.dataVersion.drop(1).collectLatest {
                delay(300)
                load(silent = true)
            }
        }
    }

    /**
     * A null type means no type filter. Each of these three setters writes the state before
     * calling load, and load depends on that order because it reads _state.value.
     */
    fun filter(type: String?) {
        _state.update { it.copy(type = type) }
        load()
    }

    fun onSearch(q: String) {
        _state.update { it.copy(search = q) }
        load()
    }
    fun onRange(key: String, from: String?, to: String?) {
        _state.update { it.copy(rangeKey = key, from = from, to = to) }
        load()
    }

    /**
     * Returns the launched Job. Each call starts a separate coroutine and cancels the previous
     * load. A silent load leaves isLoading untouched, but its result still sets it to false.
     */
    fun load(silent: Boolean = false) = viewModelScope.launch {
        if (!silent) _state.update { it.copy(loading = true) }
        // This snapshot is taken after the loading flag is set. A filter change made later starts
        // its own load.
        val s = _state.value
        // The plain listing fetches 30 rows; any type filter, date range or
        // search term fetches up to 200.
        val perPage = if (s.type == null && s.from == null && s.search.isNullOrBlank()) 30 else 200
        // Refreshed rows can arrive through the trailing lambda before the final result. Once the
        // fetch returns, ensureActive throws if this load was cancelled, so a superseded load
        // writes neither branch below.
        when (val r = repo
            .transactions(
                type = s.type,
                perPage = perPage,
                search = s.search.takeIf { it.isNotBlank() },
                from = s.from,
                to = s.to,

                ) { fresh ->
                // Updated rows from the repository — swap them in without
                // touching the loading flag.
                _state.update { it.copy(items = fresh, error = null) }
            }.also { ensureActive() }) {
            is Result.Success -> _state.update {
                // The result wraps a page object, and the rows are in its data field.
                it.copy(loading = false, items = r.data.data, error = null)
            }

            is Result.Error -> _state.update {
                // The rows already shown stay on screen; only the error message is set.
                it.copy(
                    loading = false,
                    error = r.message,
                )
            }
        }
    }.also { loadJob?.cancel(); loadJob = it }

    fun delete(id: Int) = viewModelScope.launch {
        when (val r = repo.deleteTransaction(id)) {
            is Result.Error -> if (r.isQueuedOffline) {
                _state.update { it.copy(notice = r.message, error = null) }
            } else {
                _state.update { it.copy(error = r.message) }
            }

            is Result.Success -> _state.update {
                it.copy(
                    notice = tr("লেনদেন মুছে ফেলা হয়েছে", "Transaction deleted"),
                    error = null
                )
            }
        }
        // Reloads after both success and failure so the list matches the repository.
        load()
    }

    fun clearMessages() = _state.update { it.copy(notice = null, error = null) }

    fun export(format: String, context: Context) = viewModelScope.launch {
        // Clears earlier messages so that only this export's outcome is shown.
        _state.update { it.copy(exporting = true, error = null, notice = null) }
        val s = _state.value
        // Any format other than "pdf" is requested from the repository as a finished file.
        if (format == "pdf") {
            // Fetch the report data and render the PDF locally.
            when (val dr = repo.exportReportData("transactions", s.from, s.to)) {
                is Result.Success -> {
                    // If rendering or sharing the PDF fails, the exception is caught and shown as
                    // an error. A fallback text is used when the exception has no message.
                    try {
                        val data = dr.data
                        // The brand name and logo are fetched one after the other before
                        // rendering.
                        val (brand, logo) = repo.siteBrandName() to repo.siteLogo()
                        val f = ReportPdf.table(
                            context, data.title.ifBlank { tr("লেনদেন", "Transactions") }, null,
                            data.headers, data.rows, data.type.ifBlank { "transactions" },
                            siteTitle = brand, siteLogo = logo
                        )
                        context.shareFile(f, "application/pdf")
                        _state.update {
                            it.copy(
                                exporting = false,
                                notice = tr("PDF প্রস্তুত", "PDF ready")
                            )
                        }
                    } catch (e: Exception) {
                        _state.update {
                            it.copy(
                                exporting = false,
                                error = e.message ?: tr("PDF বানানো যায়নি", "Could not create PDF")
                            )
                        }
                    }
                }

                is Result.Error -> _state.update { it.copy(exporting = false, error = dr.message) }
            }
        } else {
            when (val dr = repo.exportReport("transactions", format, s.from, s.to)) {
                is Result.Success -> {
                    // Only "csv" is shared as text/csv. Every other non-PDF format is shared with
                    // the spreadsheet MIME type.
                    val mime = if (format == "csv") "text/csv"
                    else "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    context.shareFile(dr.data, mime)
                    _state.update {
                        it.copy(
                            exporting = false,
                            notice = tr("ফাইল তৈরি", "File created")
                        )
                    }
                }

                is Result.Error -> _state.update { it.copy(exporting = false, error = dr.message) }
            }
        }
    }
}
