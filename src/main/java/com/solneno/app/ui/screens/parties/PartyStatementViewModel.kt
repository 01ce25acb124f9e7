/*
 * Holds the party statement screen's state in one StateFlow, and each action reports its progress
 * through flags and a toast in copies of that state. Init loads branding and business details
 * once, and load fetches a party's statement for a day range. Excel export asks the repository for
 * a file, while PDF export builds a table from the loaded data; both then share the result.
 * sharePdf needs a finished load because it reads the data from state, and downloadExcel reuses
 * the days value last passed to load.
 */
package com.solneno.app.ui.screens.parties

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.ReportPdf
import com.solneno.app.util.bnNum
import com.solneno.app.util.shareFile
import com.solneno.app.util.toBdt
import com.solneno.app.util.trxLabel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.ensureActive

@HiltViewModel
class PartyStatementViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    private val session: SessionStore
) : ViewModel() {

    private val _state = MutableStateFlow(StatementUiState())
    val state: StateFlow<StatementUiState> = _state.asStateFlow()

    /**
     * Keeps the most recent load coroutine so that a new load can cancel it.
     */
    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            // Site brand name and logo, read on IO.
            val (siteTitle, siteLogo) = withContext(Dispatchers.IO) {
                repo.siteBrandName() to repo.siteLogo()
            }
            val name = session.businessNameBlocking().orEmpty()
            // Business address + phone for the PDF header block; failures leave them empty.
            val biz = runCatching { repo.business().getOrNull() }.getOrNull()
            // These branding fields are set once per ViewModel and are read back by sharePdf, so a
            // PDF built before this update runs gets an empty header and no logos.
            _state.update {
                it.copy(
                    businessName = name,
                    logo = repo.receiptLogo(),
                    businessAddress = biz?.address.orEmpty(),
                    businessPhone = biz?.phone.orEmpty(),
                    siteTitle = siteTitle,
                    siteLogo = siteLogo,
                )
            }
        }
    }

    /**
     * Clears data and error before fetching so the screen shows loading instead of stale rows. The
     * returned job is stored in loadJob only after the previous job has been cancelled.
     */
    fun load(partyId: Int, days: Int): Job = viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null, days = days, data = null) }
        // ensureActive throws if a newer load cancelled this job while partyStatement was running,
        // so an older range's result can never overwrite a newer one.
        when (val r = repo.partyStatement(partyId, days).also { ensureActive() }) {
            is Result.Success -> _state.update { it.copy(loading = false, data = r.data) }
            is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
        }
    }.also { job -> loadJob?.cancel(); loadJob = job }

    fun clearToast() { _state.update { it.copy(toast = null) } }

    fun downloadExcel(partyId: Int, context: Context): Job = viewModelScope.launch {
        _state.update { it.copy(working = true, toast = null) }
        // Uses the days stored by the last load call, so the Excel file covers the same range as
        // the screen.
        when (val r = repo.downloadStatement(partyId, _state.value.days)) {
            is Result.Success -> {
                context.shareFile(r.data, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                _state.update { it.copy(working = false, toast = tr("Excel প্রস্তুত", "Excel ready")) }
            }
            is Result.Error -> _state.update { it.copy(working = false, toast = r.message) }
        }
    }

    /**
     * Returns without any state change when no statement has been loaded. The working flag is set
     * before the coroutine starts.
     */
    fun sharePdf(context: Context) {
        val data = _state.value.data ?: return
        _state.update { it.copy(working = true, toast = null) }
        viewModelScope.launch {
            try {
                val partyName = data.party?.name.orEmpty()
                val headers = listOf(
                    tr("তারিখ", "Date"), tr("বিবরণ", "Description"),
                    tr("মালামাল", "Goods"), tr("জমা", "Paid in"), tr("ব্যালেন্স", "Balance")
                )
                val rows = mutableListOf<List<String>>()
                // The opening row places a positive balance under Goods and a negative one under
                // Paid in as its absolute value. For example, an opening of -250 shows 250 under
                // Paid in and -250 under Balance.
                rows.add(listOf("",
                    tr("পূর্বের ব্যালান্স", "Opening balance"),
                    if (data.opening > 0) data.opening.toBdt() else "",
                    if (data.opening < 0) abs(data.opening).toBdt() else "",
                    data.opening.toBdt()))
                // The label is trxLabel(type), followed by " · invoiceNo" when there is an invoice
                // number. The raw description is used only when type is null. A zero debit or
                // credit is left blank rather than printed as 0.
                for (r in data.rows) {
                    rows.add(listOf(
                        r.date.orEmpty(),
                        r.type?.let { trxLabel(it) + (r.invoiceNo?.let { n -> " · $n" } ?: "") } ?: r.description,
                        if (r.debit == 0.0) "" else r.debit.toBdt(),
                        if (r.credit == 0.0) "" else r.credit.toBdt(),
                        r.balance.toBdt()
                    ))
                }
                // Reads the state again to pick up the branding loaded in init.
                val current = _state.value
                // headerRight yields at most two lines: the business name, then phone and address
                // joined with " · ". Each is dropped when blank. brandSub joins the party's name,
                // phone and address the same way.
                val f = ReportPdf.table(
                    context,
                    title = tr("গ্রাহকের স্টেটমেন্ট", "Customer statement"),
                    subtitle = if (data.days == 0) tr("সব সময়", "All time")
                             else tr("${bnNum(data.days)} দিনের হিসাব", "${data.days}-day statement"),
                    headers = headers,
                    rows = rows,
                    fileName = "statement-${data.party?.id ?: 0}-${data.days}d",
                    summary = listOf(
                        tr("পূর্বের ব্যালান্স", "Opening balance") to data.opening.toBdt(),
                        tr("মোট মালামাল ক্রয়", "Total purchases") to data.totalDebit.toBdt(),
                        tr("মোট জমা", "Total paid") to data.totalCredit.toBdt(),
                        closingLabel(data.closing) to data.closing.toBdt()
                    ),
                    logo = current.logo,
                    headerRight = listOfNotNull(
                        current.businessName.ifBlank { null },
                        listOfNotNull(
                        current.businessPhone.takeIf { it.isNotBlank() }?.let(::bnNum),
                        current.businessAddress.takeIf { it.isNotBlank() },
                        ).joinToString(" · ").ifBlank { null },
                    ),
                    brandSub = listOfNotNull(
                        partyName.takeIf { it.isNotBlank() },
                        data.party?.phone?.takeIf { it.isNotBlank() }?.let(::bnNum),
                        data.party?.address?.takeIf { it.isNotBlank() },
                    ).joinToString(" · "),
                    siteTitle = current.siteTitle,
                    siteLogo = current.siteLogo,
                )
                context.shareFile(f, "application/pdf")
                _state.update { it.copy(working = false, toast = tr("PDF প্রস্তুত", "PDF ready")) }
            } catch (e: Exception) {
                // When the exception carries no message, a localized fallback text is used
                // instead.
                _state.update { it.copy(working = false, toast = e.message ?: tr("PDF বানানো যায়নি", "Could not create PDF")) }
            }
        }
    }
}

/**
 * A positive closing balance means the party owes the business, and a negative one means the
 * business owes the party.
 */
private fun closingLabel(closing: Double): String = when {
    closing > 0  -> tr("বর্তমানে বাকি আছে", "Currently owes you")
    closing < 0  -> tr("বর্তমানে বাকি পাবে", "Currently owed to them")
    else         -> tr("বর্তমান ব্যালেন্স", "Current balance")
}
