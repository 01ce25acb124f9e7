package com.solneno.app.ui.screens.parties

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.OfflinePaymentDto
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.isQueuedOffline
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.today
import com.solneno.app.util.toBdt
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update

@HiltViewModel
class PartyLedgerViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    private val session: SessionStore,
) : ViewModel() {

    private var partyId: Int = 0

    private val _state = MutableStateFlow(LedgerUiState())
    val state: StateFlow<LedgerUiState> = _state.asStateFlow()

    init {
        // Silently re-fetch whenever the repository's data version changes
        // (the current value is skipped) while a party is loaded.
        viewModelScope.launch {
            // drop(1) skips the version already current at startup. collectLatest with the 300 ms
            // delay debounces bursts: a newer version cancels the pending wait, so several quick
            // changes cause only one reload.
            repo.dataVersion.drop(1).collectLatest {
                kotlinx.coroutines.delay(300)
                // partyId stays 0 until load() runs, so changes that arrive before a party is
                // opened trigger nothing.
                if (partyId > 0) reload(silent = true)
            }
        }
        // Receipt branding + business name.
        viewModelScope.launch {
            val name = session.businessNameBlocking() ?: "SolneNo"
            val brand = repo.receiptBranding()
            _state.update { it.copy(businessName = name, branding = brand) }
            // Drive the offline banner from the connectivity monitor only.
            repo.online.collect { up -> _state.update { it.copy(offline = !up) } }
        }
        // Site brand name + logo, loaded on the IO dispatcher.
        viewModelScope.launch {
            val (sitName, sitLogo) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                repo.siteBrandName() to repo.siteLogo()
            }
            _state.update { it.copy(siteTitle = sitName, siteLogo = sitLogo) }
        }
    }

    /**
     * Opening the sheet clears the last error and confirmation so neither carries over into a new
     * payment.
     */
    fun openPay() { _state.update { it.copy(payOpen = true, error = null, payDone = null) } }
    fun closePay() { _state.update { it.copy(payOpen = false) } }

    /**
     * Record a payment for this party. The type is derived from the party's
     * closing balance: below zero it's payment_out, otherwise payment_in.
     */
    fun submitPayment(amount: Double, method: String, note: String) {
        if (amount <= 0.0) {
            _state.update { it.copy(error = tr("টাকার অঙ্ক দিন", "Enter an amount")) }
            return
        }
        val d = _state.value.data
        // Before the ledger loads, data is null and the balance counts as 0, which makes this
        // payment_in. Only a strictly negative balance gives payment_out.
        val customerType = if ((d?.closingBalance ?: 0.0) < 0) "payment_out" else "payment_in"

        // Offline: only payment_in can be queued for later sync —
        // anything else needs the server.
        if (_state.value.offline) {
            // A payment_out while offline is refused with an error and never queued.
            if (customerType != "payment_in") {
                _state.update {
                    it.copy(
                        error = tr("এই লেনদেনের জন্য ইন্টারনেট দরকার", "This transaction needs internet"),
                    )
                }
                return
            }
            queueOffline(amount, method, note)
            return
        }

        viewModelScope.launch {
            _state.update { it.copy(paySaving = true, error = null) }
            val result = repo.createTransaction(
                TransactionRequest(
                    type = customerType,
                    partyId = partyId,
                    date = today(),
                    amount = amount,
                    paymentMethod = method,
                    note = note.ifBlank { null },
                ),
            )
            when (result) {
                is Result.Success -> {
                    _state.update {
                        it.copy(
                            payOpen = false, paySaving = false,
                            payDone = tr("${amount.toBdt()} জমা হয়েছে", "${amount.toBdt()} received"),
                        )
                    }
                    load(partyId) // refresh ledger + balance
                }
                is Result.Error -> _state.update { it.copy(paySaving = false, error = result.message) }
            }
        }
    }

    /** Send a customer receipt through the offline payment sync with a fresh client UUID. */
    private fun queueOffline(amount: Double, method: String, note: String) {
        viewModelScope.launch {
            _state.update { it.copy(paySaving = true) }
            // A new UUID is made on every call, so each submit is sent as its own entry.
            val clientUuid = java.util.UUID.randomUUID().toString()
            val res = repo.syncOfflinePayments(
                listOf(
                    OfflinePaymentDto(
                        clientUuid = clientUuid,
                        partyId = partyId,
                        amount = amount,
                        method = method,
                        note = note.ifBlank { null },
                        takenAt = today(),
                    ),
                ),
            )
            // synced > 0 means the server took it now; otherwise it waits
            // in the queue until the device is online.
            val queued = res is Result.Success && res.data.synced > 0
            _state.update {
                it.copy(
                    payOpen = false, paySaving = false,
                    payDone = if (queued)
                        tr("${amount.toBdt()} জমা হয়েছে", "${amount.toBdt()} received")
                    else
                        tr("${amount.toBdt()} অপেক্ষমাণ — ইন্টারনেট এলে যাবে",
                            "${amount.toBdt()} queued — goes when online"),
                )
            }
            // The ledger is refreshed only after the server took the entry. A waiting entry leaves
            // the shown balance unchanged.
            if (queued) load(partyId)
        }
    }

    fun clearDone() { _state.update { it.copy(payDone = null) } }

    /** Tap a ledger row → fetch the full transaction and show the receipt. */
    fun openInvoice(id: Int?) {
        // Both null and 0 count as "no transaction" and are ignored.
        if (id == null || id == 0) return
        viewModelScope.launch {
            // The previous receipt is cleared first so it isn't shown while the new one loads.
            _state.update { it.copy(invoiceLoading = true, invoice = null, invoiceError = null) }
            when (val r = repo.transaction(id)) {
                is Result.Success -> _state.update { it.copy(invoiceLoading = false, invoice = r.data) }
                is Result.Error -> _state.update { it.copy(invoiceLoading = false, invoiceError = r.message) }
            }
        }
    }
    fun closeInvoice() { _state.update { it.copy(invoice = null, invoiceLoading = false, invoiceError = null) } }

    fun load(id: Int, silent: Boolean = false) {
        // partyId is set before the fetch starts, so reload(), payments and deletes target this
        // party even if the fetch fails.
        partyId = id
        viewModelScope.launch {
            // A silent reload leaves the loading flag and any current error as they are, so
            // background refreshes don't flash a spinner.
            if (!silent) _state.update { it.copy(loading = true, error = null) }
            when (val r = repo.partyLedger(id)) {
                is Result.Success -> _state.update {
                    it.copy(
                        loading = false,
                        data = r.data,
                    )
                }
                is Result.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    fun reload(silent: Boolean = false) = load(partyId, silent)

    /**
     * Update the party's details and, if a photo was picked, upload it.
     * onDone fires once the save finishes, also when the update was queued offline.
     */
    fun updateParty(body: PartyRequest, photoUri: String? = null, onDone: () -> Unit): Job =
        viewModelScope.launch {
            _state.update { it.copy(error = null) }
            when (val r = repo.updateParty(partyId, body)) {
                is Result.Error -> {
                    // Queued to send when online — upload the photo too, then close + refresh.
                    if (r.isQueuedOffline) {
                        // In the offline path the photo upload result is not checked.
                        if (!photoUri.isNullOrBlank()) repo.uploadPartyPhoto(partyId, photoUri)
                        onDone(); reload()
                    } else {
                        _state.update { it.copy(error = r.message) }
                    }
                }
                is Result.Success -> {
                    if (!photoUri.isNullOrBlank()) {
                        val photo = repo.uploadPartyPhoto(partyId, photoUri)
                        if (photo is Result.Error) {
                            _state.update {
                                it.copy(
                                    error = photo.message.ifBlank {
                                        tr("হালনাগাদ হয়েছে, কিন্তু ছবিটি যায়নি",
                                            "Updated, but the photo didn't upload")
                                    },
                                )
                            }
                        }
                    }
                    // onDone and reload run even when the photo upload failed.
                    onDone()
                    reload()
                }
            }
        }

    /** Delete one entry and refresh the ledger. */
    fun deleteTransaction(id: Int, onDone: () -> Unit = {}): Job =
        viewModelScope.launch {
            // Any error other than an offline queue leaves the ledger as it is and does not call
            // onDone.
            when (val r = repo.deleteTransaction(id)) {
                is Result.Success -> { load(partyId); onDone() }
                is Result.Error -> { if (r.isQueuedOffline) { load(partyId); onDone() } }
            }
        }

    /** Delete the party, then run [onDone] to leave the screen. */
    fun delete(onDone: () -> Unit): Job =
        viewModelScope.launch {
            when (val r = repo.deleteParty(partyId)) {
                is Result.Success -> onDone()
                // Queued for deletion when back online — leave the screen.
                // Any other error keeps the screen open.
                is Result.Error -> { if (r.isQueuedOffline) onDone() }
            }
        }

    // ---- Ledger search / type filter ----
    fun toggleSearch() {
        // The query is cleared on both open and close, so reopening starts with an empty search.
        _state.update { it.copy(searchOpen = !it.searchOpen, searchQuery = "") }
    }
    fun updateSearch(q: String) { _state.update { it.copy(searchQuery = q) } }
    fun setTypeFilter(f: String) { _state.update { it.copy(typeFilter = f) } }

    // ---- Share link ----
    fun loadShareLink() {
        // The state is reset before the coroutine starts, so the spinner appears at once and no
        // old URL or error stays visible.
        _state.update { it.copy(shareLoading = true, shareLink = null, shareError = null) }
        viewModelScope.launch {
            when (val r = repo.partyShareLink(partyId)) {
                is Result.Success -> _state.update { it.copy(shareLoading = false, shareLink = r.data.url) }
                is Result.Error -> _state.update { it.copy(shareLoading = false, shareError = r.message) }
            }
        }
    }
    fun closeShare() { _state.update { it.copy(shareLink = null, shareLoading = false, shareError = null) } }
}
