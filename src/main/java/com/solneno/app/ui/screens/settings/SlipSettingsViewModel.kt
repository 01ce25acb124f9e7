/*
 * Holds the printer and slip-layout settings screen state in one StateFlow that the UI reads. The
 * init block starts three coroutines: one follows the stored slip style, one reads the saved
 * printer and the auto-print flag, and one loads branding and logo for the preview. The setters
 * write to SessionStore first and then update the state, except setStyle, whose change comes back
 * through the style collector. loadPrinters builds the printer list, and testPrint renders
 * sample() and sends it through EscPos off the main thread, reporting either a message or an
 * error.
 */
package com.solneno.app.ui.screens.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.ReceiptBrandingDto
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.EscPos
import com.solneno.app.util.PrinterInfo
import com.solneno.app.util.ReceiptData
import com.solneno.app.util.ReceiptLine
import com.solneno.app.util.SlipStyle
import com.solneno.app.util.today
import com.solneno.app.util.toBitmap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Printer and slip-layout settings.
 */
class SlipSettingsViewModel @Inject constructor(
    private val repo: SolneNoRepository,
    private val session: SessionStore,
) : ViewModel() {

    /**
     * Only this class writes the backing state; the UI sees it read-only through state.
     */
    private val _state = MutableStateFlow(SlipUiState())
    val state = _state.asStateFlow()

    /** Branding and logo for the sample slip; null until loaded. */
    private var branding: ReceiptBrandingDto? = null
    private var logo: Bitmap? = null

    init {
        viewModelScope.launch {
            // This collect never completes, so every stored style key, including those written by
            // setStyle, is mapped through SlipStyle.from into the state.
            session.slipStyle.collect { key ->
                _state.update { it.copy(style = SlipStyle.from(key)) }
            }
        }
        viewModelScope.launch {
            // The destructured triple is taken in the order address, name, width.
            val (address, name, width) = session.printerBlocking()
            _state.update {
                it.copy(
                    printerAddress = address,
                    printerName = name,
                    printerWidth = width,
                    autoPrint = session.autoPrintBlocking(),
                )
            }
        }
        viewModelScope.launch {
            // Branding and logo feed the sample slip preview.
            branding = repo.receiptBranding()
            // Branding and logo load one after the other in the same coroutine; until both are
            // set, sample() uses its default name, footer and no logo.
            logo = repo.receiptLogo()
            _state.update { it.copy(message = it.message) }
        }
    }

    /** Slip layout style. */
    fun setStyle(style: SlipStyle) = viewModelScope.launch {
        // State is not updated here; the collector in init picks up the saved key and sets style.
        session.setSlipStyle(style.key)
    }

    /**
     * Paper width in dots; saved together with the selected printer.
     */
    fun setWidth(dots: Int) = viewModelScope.launch {
        // The current address and name are re-saved with the new width so the three stay stored
        // together; storage is written before state.
        val s = _state.value
        session.savePrinter(s.printerAddress, s.printerName, dots)
        _state.update { it.copy(printerWidth = dots) }
    }

    /**
     * Drop the cached printer connection.
     */
    private fun dropConnection() = EscPos.closeCached()

    /** Turns automatic slip printing on or off. */
    fun setAutoPrint(value: Boolean) = viewModelScope.launch {
        session.setAutoPrint(value)
        _state.update { it.copy(autoPrint = value) }
    }

    /**
     * USB printers are listed without any permission; Bluetooth printers are
     * added only once the permission is granted and Bluetooth is on.
     */
    fun loadPrinters(context: Context) = viewModelScope.launch {
        // USB printers are fetched on the IO dispatcher first, so they appear in the list whatever
        // the Bluetooth outcome.
        val usb = withContext(Dispatchers.IO) { EscPos.usbPrinters(context) }
        // Without permission only USB printers are shown and needPermission is set; bluetoothOff
        // keeps its previous value.
        if (!EscPos.hasPermission(context)) {
            _state.update { it.copy(printers = usb, needPermission = true) }
            return@launch
        }
        if (!EscPos.isEnabled(context)) {
            _state.update { it.copy(printers = usb, bluetoothOff = true) }
            return@launch
        }
        // Paired Bluetooth printers come first, then USB ones; an empty combined list sets the
        // pairing hint as the error.
        val printers = withContext(Dispatchers.IO) { EscPos.pairedPrinters(context) + usb }
        _state.update {
            it.copy(
                printers = printers,
                bluetoothOff = false,
                needPermission = false,
                error = if (printers.isEmpty())
                    tr("কোনো জোড়া লাগানো ডিভাইস নেই — ফোনের সেটিংস থেকে প্রিন্টার যুক্ত করুন (PIN সাধারণত ০০০০)",
                        "No paired devices — pair the printer from phone settings (PIN is usually 0000)")
                else null,
            )
        }
    }

    /**
     * Passing null clears the selection: address and name are saved as null while the width is
     * kept. The cached connection is dropped first so the next print opens a connection to the
     * newly chosen printer.
     */
    fun choose(p: PrinterInfo?) = viewModelScope.launch {
        dropConnection()
        session.savePrinter(p?.address, p?.name, _state.value.printerWidth)
        _state.update {
            it.copy(printerAddress = p?.address, printerName = p?.name,
                message = if (p == null) tr("প্রিন্টার সরানো হয়েছে", "Printer removed")
                else tr("«${p.name}» বাছাই হয়েছে", "«${p.name}» selected"))
        }
    }

    /**
     * A fixed sample receipt for the preview, with the shop's logo, contacts
     * and footer when configured.
     */
    fun sample(): ReceiptData = ReceiptData(
        businessName = branding?.let { tr("রফিক স্টোর", "Demo Store") }
            ?: tr("একখাতা", "SolneNo"),
        invoiceNo = "INV-0000", date = today(),
        partyName = tr("নমুনা গ্রাহক", "Sample customer"),
        lines = listOf(
            ReceiptLine(tr("চা পাতা ৫০০ গ্রাম", "Tea leaves 500 g"), 2.0, 180.0),
            ReceiptLine(tr("চিনি ১ কেজি", "Sugar 1 kg"), 1.0, 145.0),
            ReceiptLine(tr("সাবান", "Soap"), 3.0, 55.0),
        ),
        subtotal = 670.0, discount = 20.0, total = 650.0, due = 600.0, change = 0.0,
        paid = 50.0, method = "cash",
        phone = branding?.phone?.takeIf { it.isNotBlank() },
        address = branding?.address?.takeIf { it.isNotBlank() },
        footer = branding?.footer?.takeIf { it.isNotBlank() } ?: tr("ধন্যবাদ, আবার আসবেন", "Thank you, come again"),
        qrValue = branding?.qrValue ?: "",
        logo = logo,
        style = _state.value.style,
    )

    /**
     * Printing needs a chosen printer; otherwise only an error is set and busy is never raised.
     */
    fun testPrint(context: Context) = viewModelScope.launch {
        val address = _state.value.printerAddress
        if (address == null) {
            _state.update { it.copy(error = tr("আগে একটি প্রিন্টার বেছে নিন", "Choose a printer first")) }
            return@launch
        }
        // Busy is raised and old feedback cleared before the slip is rendered.
        _state.update { it.copy(busy = true, message = null, error = null) }
        // The sample receipt, in the current style, is rendered to a bitmap.
        val slip = sample().toBitmap(2f)
        val err = withContext(Dispatchers.IO) {
            // A null result counts as success; any other result is stored as the error and no
            // message is shown.
            EscPos.print(context, address, slip, _state.value.printerWidth)
        }
        _state.update {
            it.copy(
                busy = false,
                message = if (err == null) tr("নমুনা স্লিপ পাঠানো হয়েছে", "Sample slip sent") else null,
                error = err,
            )
        }
    }

    /**
     * Clears both kinds of feedback at once, leaving the rest of the state untouched.
     */
    fun clearMessages() = _state.update { it.copy(message = null, error = null) }
}
