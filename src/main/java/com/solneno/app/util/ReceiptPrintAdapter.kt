/*
 * Prints a receipt as a single-page PDF through the Android print framework. The framework calls
 * onLayout first, which builds a PrintedPdfDocument for the chosen attributes and stores it in
 * pdf. onWrite then draws the receipt bitmap onto page 0, writes the document to the destination
 * and closes it. Each write therefore needs a preceding onLayout, and it uses up that document.
 */
package com.solneno.app.util

import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import com.solneno.app.ui.theme.tr
import java.io.FileOutputStream

/** Renders [ReceiptData] onto a one-page PDF through Android's print
 *  service. */
internal class ReceiptPrintAdapter(
    private val context: Context,
    private val data: ReceiptData,
) : PrintDocumentAdapter() {

    /**
     * Set by each layout and cleared after each write; null means no document is ready.
     */
    private var pdf: PrintedPdfDocument? = null

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?,
    ) {
        // Closes a document left over from an earlier layout before replacing it.
        pdf?.close()
        pdf = PrintedPdfDocument(context, newAttributes)
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled(); return
        }
        val info = PrintDocumentInfo.Builder("solneno-slip.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(1)
            .build()
        // Passing true reports that the layout changed, so the framework asks for a fresh write.
        callback.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback,
    ) {
        // Fails when onWrite runs with no prior layout or after a write has already released the
        // document.
        val doc = pdf ?: run {
            callback.onWriteFailed(tr("প্রস্তুত নয়", "Not ready")); return
        }
        val page = doc.startPage(0)
        // Render the slip bitmap and fit it (scaled, centered) onto the
        // printable page area so it survives any margin/size choice.
        val bmp = data.toBitmap(scale = 2f)   // hi-res for the PDF raster
        val pageW = page.info.pageWidth.toFloat()
        val pageH = page.info.pageHeight.toFloat()
        val margin = 16f
        val availW = pageW - 2 * margin
        val availH = pageH - 2 * margin
        // One scale that fits both dimensions: a 300x400 page leaves 268x368, so a 536x1000 bitmap
        // gets min(0.5, 0.368) = 0.368 and is drawn at about 197x368.
        val s = minOf(availW / bmp.width, availH / bmp.height)
        val w = bmp.width * s
        val h = bmp.height * s
        // Centered only horizontally; the image is pinned to the top margin.
        val left = (pageW - w) / 2f
        val top = margin
        page.canvas.drawBitmap(bmp, null, RectF(left, top, left + w, top + h),
            Paint(Paint.FILTER_BITMAP_FLAG))
        doc.finishPage(page)
        // Write errors reach onWriteFailed with the exception message instead of propagating.
        runCatching {
            doc.writeTo(FileOutputStream(destination.fileDescriptor))
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        }.onFailure { callback.onWriteFailed(it.message) }
        // Runs after success or failure alike, so the next write needs a new onLayout.
        doc.close(); pdf = null
    }
}
