package com.solneno.app.util

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import com.solneno.app.data.remote.dto.PartyLedgerDto
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Branded ledger statement PDF — bundled Hind Siliguri font for Bangla, with a
 * shop header, accented closing balance, shaded table header, row dividers and
 * a muted footer. Vector text via android.graphics.pdf — A4 portrait.
 */
object PdfStatement {

    /**
     * PAGE_W and PAGE_H are in PDF points and go straight into PageInfo. Every x and y offset
     * below uses the same units, measured down and right from the page's top-left corner.
     */
    private const val PAGE_W = 595 // A4
    private const val PAGE_H = 842
    private const val MARGIN = 36f

    private const val INK = 0xFF111827.toInt()   // near-black text
    private const val MUTED = 0xFF6B7280.toInt() // grey labels
    /**
     * LINE is the stroke colour for every horizontal divider, and HEAD_BG fills the table header
     * band.
     */
    private const val LINE = 0xFFE5E7EB.toInt()
    private const val HEAD_BG = 0xFFECFDF5.toInt()
    private const val GREEN = 0xFF059669.toInt()

    /**
     * Draws the whole statement page by page, writes it to a cache file and returns that file. A
     * write failure surfaces as IOException, and the document is closed even then.
     */
    @Throws(IOException::class)
    fun generate(
        context: Context,
        ledger: PartyLedgerDto,
        shopName: String,
        shopPhone: String,
    ): File {
        // party may be null; the name then falls back to a dash and the file name uses id 0.
        val party = ledger.party

        // Bundled Hind Siliguri for properly-shaped Bangla.
        val reg = Typeface.createFromAsset(context.assets, "fonts/hind_siliguri_regular.ttf")
        val bold = Typeface.createFromAsset(context.assets, "fonts/hind_siliguri_bold.ttf")
        // These Paints are shared across sections and their textSize is reassigned as drawing
        // proceeds. Each section therefore sets the size right before it measures or draws, so
        // widths match the text actually drawn.
        val ink = Paint().apply { color = INK; typeface = reg; isAntiAlias = true }
        val inkBold = Paint().apply { color = INK; typeface = bold; isAntiAlias = true }
        val muted = Paint().apply { color = MUTED; typeface = reg; isAntiAlias = true }
        val accent = Paint().apply { color = GREEN; typeface = bold; isAntiAlias = true }
        val lineP = Paint().apply { color = LINE; strokeWidth = 1f }
        val headBg = Paint().apply { color = HEAD_BG }

        // pageNo, page, c and y are vars because the local newPage() replaces them. All drawing
        // goes through the current c, with y as the top of the next element and baselines offset
        // below it.
        val doc = PdfDocument()
        var pageNo = 1
        var page = doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNo).create())
        var c = page.canvas
        var y = MARGIN

        // ── Header ──
        y = MARGIN
        inkBold.textSize = 18f
        accent.textSize = 11f
        // Reserve a right gutter so a long shop name can't run into "লেনদেন বিবরণী".
        val headerMaxW = (PAGE_W - MARGIN) - accent.measureText("লেনদেন বিবরণী") - 16f - MARGIN
        c.drawText(clip(inkBold, shopName.ifBlank { "Ak-Khata" }, headerMaxW), MARGIN, y + 14f, inkBold)
        c.drawText("লেনদেন বিবরণী", PAGE_W - MARGIN - accent.measureText("লেনদেন বিবরণী"), y + 12f, accent)
        muted.textSize = 10f
        // Locale.US keeps the digits and AM/PM marker Latin whatever the device locale is.
        val today = "তৈরি: ${SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(Date())}"
        c.drawText(today, PAGE_W - MARGIN - muted.measureText(today), y + 28f, muted)
        if (shopPhone.isNotBlank()) {
            c.drawText("হোয়াটসঅ্যাপ/ফোন: $shopPhone", MARGIN, y + 32f, muted)
        }
        y += 48f
        c.drawLine(MARGIN, y, PAGE_W - MARGIN, y, lineP)
        y += 22f

        // ── Party + closing balance card ──
        accent.textSize = 11f
        val closing = ledger.closingBalance
        // The sign of closingBalance picks the label. A negative value is negated so the printed
        // amount is always positive, e.g. -1500 prints as 1,500. "%,.0f" rounds to whole units
        // using the default locale's grouping.
        val balLabel = when {
            closing > 0 -> "আপনার পাওনা: ৳${String.format("%,.0f", closing)}"
            closing < 0 -> "আপনার জমা: ৳${String.format("%,.0f", -closing)}"
            else -> "হিসাব মিটে আছে"
        }
        inkBold.textSize = 14f
        // The balance label plus a 20pt gap is reserved on the right, and the party name is
        // clipped to what remains.
        val balW = accent.measureText(balLabel) + 20f
        val partyMaxW = (PAGE_W - MARGIN) - MARGIN - balW
        c.drawText(clip(inkBold, party?.name ?: "—", partyMaxW), MARGIN, y, inkBold)
        muted.textSize = 10f
        // A null phone or a null or blank address is dropped. The meta line is drawn only if
        // something is left after joining.
        val partyMeta = listOfNotNull(party?.phone, party?.address?.takeIf { it.isNotBlank() })
            .joinToString(" · ")
        if (partyMeta.isNotBlank()) {
            c.drawText(clip(muted, partyMeta, PAGE_W - 2 * MARGIN), MARGIN, y + 16f, muted)
        }
        c.drawText(balLabel, PAGE_W - MARGIN - accent.measureText(balLabel), y, accent)
        y += 34f
        c.drawLine(MARGIN, y, PAGE_W - MARGIN, y, lineP)
        y += 18f

        // ── Table ──
        val dateX = MARGIN
        val descX = MARGIN + 78f
        // debX and credX are the left edges of 76pt slots whose text is right-aligned. balX is the
        // right edge that balance text ends at.
        val debX = PAGE_W - MARGIN - 176f
        val credX = PAGE_W - MARGIN - 96f
        val balX = PAGE_W - MARGIN - 8f

        // Draws a 30pt shaded band at y and advances y by 34, leaving a 4pt gap. It runs once here
        // and again from newPage, so the header repeats on every page.
        fun drawTableHeader() {
            c.drawRect(MARGIN, y, PAGE_W - MARGIN, y + 30f, headBg)
            inkBold.textSize = 10f
            c.drawText("তারিখ", dateX + 6f, y + 20f, inkBold)
            c.drawText("বিবরণ", descX, y + 20f, inkBold)
            c.drawText("বাকি", debX, y + 20f, inkBold)
            c.drawText("জমা", credX, y + 20f, inkBold)
            c.drawText("ব্যালেন্স", balX - inkBold.measureText("ব্যালেন্স"), y + 20f, inkBold)
            y += 34f
        }

        // The current page is finished before the next starts, since PdfDocument keeps one page
        // open at a time.
        fun newPage() {
            doc.finishPage(page)
            pageNo++
            page = doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNo).create())
            c = page.canvas
            y = MARGIN
            drawTableHeader()
        }

        fun ensure(needed: Float) {
            // A page breaks when content would pass 64pt above the bottom edge (778). For example,
            // y = 760 with a 26pt row gives 786, so a new page starts.
            if (y + needed > PAGE_H - 64) newPage()
        }

        drawTableHeader()

        ink.textSize = 9.5f
        muted.textSize = 9f
        val rowH = 26f

        fun moneyRight(v: Double, x: Float, paint: Paint) {
            // Zero amounts are left blank, so a row usually shows only its debit or credit figure.
            if (v == 0.0) return
            val s = String.format("%,.0f", v)
            c.drawText(s, x + 76f - paint.measureText(s), y + 12f, paint)
        }

        ledger.ledger.forEach { e ->
            ensure(rowH)
            // Only the first 10 characters of the date string are kept.
            c.drawText((e.date ?: "—").take(10), dateX + 6f, y + 12f, ink)
            // A known type maps through trxLabelBn and an unknown type passes through unchanged. A
            // null type falls back to the description.
            val label = e.type?.let { trxLabelBn(it) } ?: e.description
            // The description column spans 373 - 114 = 259pt.
            c.drawText(clip(ink, label.ifBlank { "—" }, 373f - descX), descX, y + 12f, ink)
            val sub = listOfNotNull(e.invoiceNo?.takeIf { it.isNotBlank() }).joinToString(" · ")
            if (sub.isNotBlank()) c.drawText(clip(muted, sub, 373f - descX), descX, y + 23f, muted)
            moneyRight(e.debit, debX, ink)
            moneyRight(e.credit, credX, ink)
            val bal = String.format("%,.0f", e.balance)
            c.drawText(bal, balX - ink.measureText(bal), y + 12f, ink)
            y += rowH + 1f
            // The identity check skips the divider only under the final list element.
            if (e !== ledger.ledger.last()) c.drawLine(MARGIN, y - 6f, PAGE_W - MARGIN, y - 6f, lineP)
        }

        // ── Totals ──
        ensure(60f)
        y += 6f
        c.drawLine(MARGIN, y, PAGE_W - MARGIN, y, lineP)
        y += 18f
        // The debit and credit totals are summed here. The balance total, by contrast, is the
        // DTO's closingBalance and is not recomputed.
        val totD = ledger.ledger.sumOf { it.debit }
        val totC = ledger.ledger.sumOf { it.credit }
        inkBold.textSize = 10.5f
        c.drawText("মোট", descX, y, inkBold)
        var s: String
        // This uses the same 76pt right-alignment as moneyRight, but zero totals are still
        // printed.
        s = String.format("%,.0f", totD); c.drawText(s, debX + 76f - inkBold.measureText(s), y, inkBold)
        s = String.format("%,.0f", totC); c.drawText(s, credX + 76f - inkBold.measureText(s), y, inkBold)
        s = String.format("%,.0f", ledger.closingBalance)
        c.drawText(s, balX - inkBold.measureText(s), y, inkBold)
        y += 30f
        muted.textSize = 9f
        c.drawText(
            clip(muted, "এই বিবরণী একখাতা অ্যাপ থেকে তৈরি — কোনো প্রশ্ন থাকলে হোয়াটসঅ্যাপ করুন: $shopPhone", PAGE_W - 2 * MARGIN),
            MARGIN, y, muted,
        )

        doc.finishPage(page)
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // The millisecond timestamp keeps repeated exports for one party from overwriting each
        // other.
        val file = File(dir, "statement-${party?.id ?: 0}-${System.currentTimeMillis()}.pdf")
        // use closes the stream, and finally closes the document even if writing fails, possibly
        // leaving a partial file.
        try { file.outputStream().use { doc.writeTo(it) } } finally { doc.close() }
        return file
    }

    /** Truncate [text] with an ellipsis so it fits within [maxWidth] px of [paint]. */
    private fun clip(paint: Paint, text: String, maxWidth: Float): String {
        // Text is returned unchanged if it already fits or the width is 20pt or less. Otherwise
        // characters are dropped until text plus ellipsis fits, stopping at 4 characters, so very
        // narrow widths can still overflow.
        if (maxWidth <= 20f || paint.measureText(text) <= maxWidth) return text
        var t = text
        while (t.length > 4 && paint.measureText(t + "…") > maxWidth) t = t.dropLast(1)
        return "$t…"
    }

    /** Share the generated PDF via the system chooser. */
    fun share(context: Context, file: File) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the roots
        // configured for this authority.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, "লেনদেন বিবরণী")
            // The read grant lets the chosen app open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, "PDF শেয়ার"))
    }

    /**
     * Unknown type codes are returned as-is.
     */
    private fun trxLabelBn(type: String) = when (type) {
        "sale" -> "বিক্রয়"
        "payment_in" -> "পেমেন্ট গ্রহণ"
        "sale_return" -> "বিক্রয় ফেরত"
        "purchase" -> "ক্রয়"
        "payment_out" -> "পেমেন্ট প্রদান"
        "purchase_return" -> "ক্রয় ফেরত"
        "balance_reduce" -> "বকেয়া কমানো"
        "balance_add" -> "বকেয়া যোগ"
        else -> type
    }
}
