/*
 * A Hilt view model for the plan and printer settings screen, keeping all screen data in one
 * MutableStateFlow of PlanUiState that the UI reads through state. refresh fetches plan status,
 * the catalog for the current cycle, saved printers and queued payments. Several mutating actions
 * call load afterwards to reread everything: removing a printer and changing the cycle always do,
 * while adding a printer, starting a trial and checkout do so only on success. A test print draws
 * a small bitmap and hands it to EscPos on the IO dispatcher. Outcomes reach the user through the
 * error and toast fields, which clearToast resets.
 */
package com.solneno.app.ui.screens.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.remote.dto.PlanCheckoutRequest
import com.solneno.app.data.remote.dto.PlanOfferDto
import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.PrinterRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.data.repository.Result
import com.solneno.app.data.repository.exceptionOrNull
import com.solneno.app.data.repository.getOrNull
import com.solneno.app.data.repository.isFailure
import com.solneno.app.data.repository.isSuccess
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.EscPos
import com.solneno.app.util.bnNum
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PlanPrinterViewModel @Inject constructor(
    private val repo: SolneNoRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PlanUiState())
    val state: StateFlow<PlanUiState> = _state.asStateFlow()

    /**
     * The launched Job is not kept, so overlapping calls can run refresh concurrently, and
     * whichever finishes last writes the state.
     */
    fun load() { viewModelScope.launch { refresh() } }

    fun loadPrinters() {
        viewModelScope.launch {
            _state.update { it.copy(loading = true, error = null) }
            // A failed request is turned into an empty list, so the screen shows no printers
            // instead of an error.
            val printers = repo.printers().getOrNull() ?: emptyList()
            _state.update { it.copy(loading = false, printers = printers) }
        }
    }

    /**
     * The four requests run one after another. The cycle is read from state at call time, which is
     * why setCycle updates state before calling load.
     */
    private suspend fun refresh() {
        _state.update { it.copy(loading = true, error = null) }
        val status = repo.planStatus().getOrNull()
        val catalog = repo.planCatalog(_state.value.cycle).getOrNull()
        val printers = repo.printers().getOrNull() ?: emptyList()
        val queued = when (val r = repo.queuedPayments()) {
            is Result.Success -> r.data
            is Result.Error -> emptyList()
        }
        // The error is set only when both status and catalog failed. A failure in printers or
        // queued payments alone leaves the error null and just shows empty lists.
        _state.update {
            it.copy(loading = false,
                plan = status, catalog = catalog, printers = printers, queued = queued,
                // Keep the previous support number when the catalog has none
                supportPhone = catalog?.supportPhone ?: it.supportPhone,
                error = if (status == null && catalog == null)
                    tr("প্ল্যানের তথ্য আনা যায়নি", "Couldn't load plan info") else null)
        }
    }

    fun openAdd() = _state.update { it.copy(addOpen = true) }

    fun closeAdd() = _state.update { it.copy(addOpen = false) }

    fun addPrinter(name: String, address: String, width: Int, role: String, isDefault: Boolean) {
        // Validation happens before any coroutine starts, so blank input never reaches the
        // repository.
        if (name.isBlank() || address.isBlank()) {
            _state.update { it.copy(error = tr("নাম ও ঠিকানা দিন", "Enter name and address")) }; return
        }
        viewModelScope.launch {
            _state.update { it.copy(error = null, savingPrinter = true) }
            // The address is normalised, so " ab:cd " is sent as "AB:CD".
            val result = repo.savePrinter(
                PrinterRequest(name = name.trim(), address = address.trim().uppercase(),
                    width = width, role = role, isDefault = isDefault))
            // On failure addOpen stays true, keeping the add dialog open with the error beside it.
            // On success the dialog closes.
            _state.update { it.copy(savingPrinter = false, addOpen = result.isFailure) }
            result.exceptionOrNull()?.let { e ->
                _state.update { it.copy(error = e.message) }
            }
            if (result.isSuccess) load()
        }
    }

    fun retryQueue() {
        viewModelScope.launch {
            _state.update { it.copy(syncing = true) }
            refresh()
            // This reads the queue as refresh left it. An empty queue gives the "All synced"
            // toast, and anything still queued clears the toast.
            _state.update { it.copy(syncing = false, toast = if (it.queued.isEmpty()) tr("সব সিঙ্ক হয়ে গেছে", "All synced") else null) }
        }
    }

    /** Sends a test page straight to the printer at its address. */
    fun testPrint(context: Context, p: PrinterDto) {
        viewModelScope.launch {
            // testing holds the address of the printer being tested and goes back to null when the
            // print ends.
            _state.update { it.copy(testing = p.address, toast = null) }
            // A null result from EscPos.print counts as success. Any other value is used as both
            // the error and the toast text.
            val err = withContext(Dispatchers.IO) {
                EscPos.print(context, p.address, testBitmap(p), p.width)
            }
            _state.update {
                it.copy(error = err, testing = null,
                    toast = if (err == null) tr("✓ ${p.name} — ছাপা হয়েছে", "✓ ${p.name} — printed") else err)
            }
        }
    }

    /** Test page sized to the printer width, clamped to 200–800 px. */
    private fun testBitmap(p: PrinterDto): Bitmap {
        // The width is clamped to 200–800 px, so 576 stays 576, 1000 becomes 800 and 100 becomes
        // 200. All text is centred at w / 2.
        val w = p.width.coerceIn(200, 800)
        val h = 240
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply {
            color = Color.BLACK; isAntiAlias = true; textAlign = Paint.Align.CENTER
        }
        paint.textSize = 30f
        paint.isFakeBoldText = true
        canvas.drawText(tr("একখাতা", "SolneNo"), w / 2f, 50f, paint)
        paint.textSize = 22f; paint.isFakeBoldText = false
        canvas.drawText(tr("প্রিন্টার পরীক্ষা", "Printer test"), w / 2f, 90f, paint)
        canvas.drawText(p.name, w / 2f, 125f, paint)
        paint.textSize = 18f
        // Widths of at least EscPos.DOTS_80MM are labelled 80 mm, and anything narrower is
        // labelled 58 mm.
        canvas.drawText(
            (if (p.width >= EscPos.DOTS_80MM) tr("৮০", "80") else tr("৫৮", "58")) + " " +
                "${tr("মি.মি.", "mm")} · ${p.roleLabel}", w / 2f, 158f, paint)
        canvas.drawText(tr("০১২৩৪৫৬৭৮৯", "0123456789"), w / 2f, 190f, paint)
        // This draws a solid bar 8 px tall, inset 10 px from each side.
        canvas.drawRect(10f, 210f, w - 10f, 218f, paint)
        return bmp
    }

    fun clearToast() = _state.update { it.copy(error = null, toast = null) }

    fun removePrinter(id: Int) {
        // The delete result is ignored, and load runs whether or not the delete succeeded.
        viewModelScope.launch { repo.deletePrinter(id); load() }
    }

    fun setCycle(cycle: String) { _state.update { it.copy(cycle = cycle) }; load() }

    fun openBuy(offer: PlanOfferDto) = _state.update { it.copy(buyOffer = offer) }
    fun closeBuy() = _state.update { it.copy(buyOffer = null) }

    /** Starts a trial of the offer without any payment. */
    fun startTrial(offer: PlanOfferDto) {
        viewModelScope.launch {
            _state.update { it.copy(error = null, buying = true) }
            // On success the buy sheet closes and load rereads the plan. On failure the sheet
            // stays open and a fallback message replaces a blank error message.
            when (val r = repo.startPlanTrial(offer.slug)) {
                is Result.Success -> {
                    _state.update { it.copy(buyOffer = null, buying = false,
                        toast = "✓ " + tr("ট্রায়াল চালু — ${bnNum(offer.trialDays)} দিন", "Trial active — ${offer.trialDays} days")) }
                    load()
                }
                is Result.Error -> _state.update { it.copy(buying = false,
                    toast = r.message.ifBlank { tr("ট্রায়াল চালু হয়নি", "Trial not started") }) }
            }
        }
    }

    fun buy(offer: PlanOfferDto, sender: String = "", trx: String = "",
            method: String? = null, receipt: String? = null) {
        viewModelScope.launch {
            _state.update { it.copy(error = null, buying = true) }
            // Free offers send mode "free" with no payment fields. Other offers send "manual" with
            // the chosen method and the trimmed sender number and transaction id, using the cycle
            // in state when the coroutine starts.
            val req = if (offer.isFree) PlanCheckoutRequest(offer.slug, _state.value.cycle, "free")
                      else PlanCheckoutRequest(offer.slug, _state.value.cycle, "manual",
                          method = method, senderNumber = sender.trim(), trxId = trx.trim())
            when (val r = repo.checkoutPlan(req, receipt)) {
                is Result.Success -> {
                    // The success toast shows the invoice number returned by checkout.
                    _state.update { it.copy(buyOffer = null, buying = false, toast = "✓ ${r.data.invoiceNo}") }
                    load()
                }
                is Result.Error -> _state.update { it.copy(buying = false,
                    toast = r.message.ifBlank { tr("পেমেন্ট জমা যায়নি", "Payment not submitted") }) }
            }
        }
    }
}
