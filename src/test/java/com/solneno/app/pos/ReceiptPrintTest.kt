/*
 * Checks how a sale slip is printed, under Robolectric with native graphics so bitmaps hold real
 * pixels. On the network path, PosPrintTask sends to a local PrinterListener. The captured job
 * must hold an ESC/POS header, then a GS v 0 raster equal to EscPos.rasterCommand's image of the
 * same slip bitmap, then a trailer. Counting the inked row bands against the slip's text lines
 * ties the picture to the text. Two more tests cover a printer address with nobody listening, plus
 * a USB address, and the system print adapter writing a one-page PDF.
 */
package com.solneno.app.pos

import android.app.Application
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.stub.PrinterListener
import com.solneno.app.ui.theme.AppLang
import com.solneno.app.ui.screens.pos.PosPrintTask
import com.solneno.app.util.EscPos
import com.solneno.app.util.ReceiptPrintAdapter
import com.solneno.app.util.ReceiptData
import com.solneno.app.util.ReceiptLine
import com.solneno.app.util.SlipStyle
import com.solneno.app.util.toBitmap
import com.solneno.app.util.toText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The sale slip printed as ESC/POS bytes to a network printer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReceiptPrintTest {
    /**
     * The Robolectric application context, used by both the print task and the print adapter.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The language is fixed before each test, so the slip's labels and text lines come out the
     * same every run.
     */
    @Before fun english() { AppLang.current = "en" }

    /**
     * Builds a compact slip where subtotal, total and due all equal the sum of the line totals,
     * with no discount and nothing paid. The QR value defaults to empty.
     */
    private fun receipt(lines: List<ReceiptLine>, qr: String = "") = ReceiptData(
        businessName = "Rahim Store", invoiceNo = "INV-1001", date = "2026-12-16", partyName = "Karim",
        lines = lines, subtotal = lines.sumOf { it.total }, discount = 0.0, total = lines.sumOf { it.total },
        paid = 0.0, due = lines.sumOf { it.total }, change = 0.0, method = "cash", qrValue = qr, style = SlipStyle.COMPACT,
    )

    /** Bands of inked raster rows (one per printed text line) in a `GS v 0` image. */
    private fun inkBands(raster: ByteArray, bytesPerRow: Int, rows: Int): Int {
        var bands = 0
        var inBand = false
        for (y in 0 until rows) {
            // Rows sit back to back, bytesPerRow bytes each. A row counts as inked if any byte in
            // it is nonzero.
            val ink = (0 until bytesPerRow).any { raster[y * bytesPerRow + it].toInt() != 0 }
            // A band starts only where a blank row turns into an inked one. Rows ink, ink, blank,
            // ink count as 2.
            if (ink && !inBand) bands++
            inBand = ink
        }
        return bands
    }

    /**
     * Prints to a fresh listener and returns the one job it received. use closes the listener
     * afterwards.
     */
    private fun printed(data: ReceiptData): ByteArray = PrinterListener().use { printer ->
        val err = runBlocking { PosPrintTask(context, printer.address, data, EscPos.DOTS_58MM).run() }
        // run returns null when printing succeeds and an error value when it fails.
        assertNull(err)
        // The job can arrive after run returns, so this polls for up to 5 s in 20 ms steps.
        // single() then fails if no job came or more than one did.
        val until = System.currentTimeMillis() + 5000
        while (printer.jobs.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        printer.jobs.single()
    }

    @Test
    fun networkPrinterReceivesTheSlipAsARasterWithOneBandPerLine() {
        val data = receipt(listOf(ReceiptLine("Rice", 2.0, 50.0), ReceiptLine("Oil", 1.0, 180.0)))
        val job = printed(data)
        // ESC @, ESC a 1, then GS v 0 with the width in bytes and the height in dots
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1B, 0x61, 1, 0x1D, 0x76, 0x30, 0), job.copyOfRange(0, 9))
        // The width is little-endian: low byte first, then high byte.
        val bytesPerRow = (job[9].toInt() and 0xFF) or ((job[10].toInt() and 0xFF) shl 8)
        val rows = (job[11].toInt() and 0xFF) or ((job[12].toInt() and 0xFF) shl 8)
        // 58 mm head width in dots ÷ 8 dots per byte.
        assertEquals(EscPos.DOTS_58MM / 8, bytesPerRow)
        // The image data starts after 13 bytes: the 9 checked above plus the four size bytes.
        val raster = job.copyOfRange(13, 13 + bytesPerRow * rows)
        // the raster is the slip's own picture, and it ends with feed and cut
        assertArrayEquals(EscPos.rasterCommand(data.toBitmap(2f), EscPos.DOTS_58MM).copyOfRange(8, 8 + raster.size), raster)
        // After the image, ESC a 0 puts alignment back to left, ahead of the feed and cut.
        assertArrayEquals(byteArrayOf(0x1B, 0x61, 0, 0x1B, 0x64, 4, 0x1D, 0x56, 66, 0), job.copyOfRange(13 + raster.size, job.size))
        // every text line is one band of ink, a rule of '=' two (its two strokes)
        val text = data.toText().lines()
        // Worked example: five non-blank lines, two of them rules of '=', call for seven bands.
        val textLines = text.count { it.isNotBlank() } + text.count { it.startsWith("====") }
        assertEquals(textLines, inkBands(raster, bytesPerRow, rows))

        // one more sale line prints as one more band
        val longer = printed(data.copy(lines = data.lines + ReceiptLine("Sugar", 1.0, 145.0)))
        // The height is read again because the longer slip is taller. The width is unchanged.
        val rows2 = (longer[11].toInt() and 0xFF) or ((longer[12].toInt() and 0xFF) shl 8)
        assertEquals(textLines + 1, inkBands(longer.copyOfRange(13, 13 + bytesPerRow * rows2), bytesPerRow, rows2))
    }

    @Test
    fun printerThatIsNotListeningGivesAMessage() {
        // Closing the listener first leaves an address with nothing listening on it.
        val closed = PrinterListener().let { it.close(); it.address }
        val err = runBlocking { PosPrintTask(context, closed, receipt(listOf(ReceiptLine("Rice", 1.0, 50.0))), EscPos.DOTS_58MM).run() }
        assertNotNull(err)
        // A "usb:" address also comes back with a non-null result.
        assertNotNull(EscPos.print(context, "usb:1234:5678", receipt(emptyList()).toBitmap(), EscPos.DOTS_58MM))
    }

    /** The system print path: the adapter lays out one page and writes the slip's picture into the PDF. */
    @Test @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun systemPrintWritesTheSlipAsAOnePagePdf() {
        val data = receipt(listOf(ReceiptLine("Rice", 2.0, 50.0), ReceiptLine("Oil", 1.0, 180.0)))
        // The adapter under test for the system print path, given the same two-line slip.
        val adapter = ReceiptPrintAdapter(context, data)
        // A6 with no margins, 300 dpi and colour.
        val attrs = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A6)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS).setResolution(PrintAttributes.Resolution("r", "r", 300, 300))
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR).build()
        var pageCount = 0
        // onLayout is called directly, with null for the old attributes, the cancellation signal
        // and the extras. The callback only records the page count.
        adapter.onLayout(null, attrs, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { pageCount = info.pageCount }
        }, null)
        assertEquals(1, pageCount)
        val file = File.createTempFile("slip", ".pdf")
        var failed: CharSequence? = null
        // Only failures are recorded, so failed stays null when the write succeeds.
        val callback = object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFailed(error: CharSequence?) { failed = error }
        }
        // The descriptor is opened read-write on the temp file, which receives the PDF.
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE), null, callback)
        assertNull(failed)
        // ISO-8859-1 maps every byte to one character, so the binary PDF streams read without
        // decoding errors.
        val pdf = file.readText(Charsets.ISO_8859_1)
        // the slip's picture fitted to the page's width less the 16 pt margins (A6: 297 pt)
        assertTrue(pdf, pdf.startsWith("%PDF") && "/Count 1" in pdf && "Bitmap \\(" in pdf && "width=265.0" in pdf)
        // a second write needs a new layout
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE), null, callback)
        // The adapter drops its layout after a write. The second write fails with "Not ready"
        // reported through the same callback.
        assertEquals("Not ready", failed)
    }
}
