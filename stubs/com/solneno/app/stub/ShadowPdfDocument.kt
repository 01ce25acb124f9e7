/*
 * A stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument, which Robolectric does not
 * carry (there its natives do nothing and every call ends in "document is closed"). Each started page gets
 * its own canvas over a page-sized bitmap that records the text drawn on it (drawText, and the text runs
 * that StaticLayout draws) at its place, under legacy and native graphics alike; writeTo writes the finished
 * pages as a plain PDF: each drawn text in Helvetica (characters outside Latin-1 as '?', the whole text kept
 * as the span's ActualText), and under legacy graphics a drawn bitmap as its recorded description.
 * Registered in robolectric.properties.
 */
package com.solneno.app.stub

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    @RealObject private lateinit var real: PdfDocument

    /** Each finished page: its size and its PDF content stream. */
    private val pages = mutableListOf<Triple<Int, Int, String>>()

    @Implementation protected fun nativeCreateDocument(): Long = 1L
    @Implementation protected fun nativeFinishPage(doc: Long) {}
    @Implementation protected fun nativeClose(doc: Long) {}

    @Implementation protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(PageCanvas(info.pageWidth, info.pageHeight), info)
        PdfDocument::class.java.getDeclaredField("mCurrentPage").apply { isAccessible = true }.set(real, page)
        return page
    }

    @Implementation protected fun finishPage(page: PdfDocument.Page) {
        val h = page.info.pageHeight
        val canvas = page.canvas as PageCanvas
        val content = StringBuilder()
        canvas.texts.forEach { (s, x, y, size) -> content.append(text(s, x, h - y, size)) }
        // a drawn bitmap is kept as its description (the text drawn into it, under legacy graphics)
        (Shadow.extract<Any>(canvas) as? ShadowLegacyCanvas)?.description.orEmpty().lines().filter { it.isNotBlank() }
            .forEachIndexed { i, line -> content.append(text(line, 0f, h - 10f * (i + 1), 6f)) }
        pages += Triple(page.info.pageWidth, h, content.toString())
        reflector(PdfDocumentReflector::class.java, real).finishPage(page)
    }

    @Implementation protected fun nativeWriteTo(doc: Long, out: OutputStream, chunk: ByteArray) {
        val objects = mutableListOf("<</Type/Catalog/Pages 2 0 R>>", "", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>")
        val kids = pages.map { (w, h, content) ->
            objects += "<</Length ${content.length}>>\nstream\n${content}endstream"
            objects += "<</Type/Page/Parent 2 0 R/MediaBox[0 0 $w $h]/Resources<</Font<</F1 3 0 R>>>>/Contents ${objects.size} 0 R>>"
            "${objects.size} 0 R"
        }
        objects[1] = "<</Type/Pages/Kids[${kids.joinToString(" ")}]/Count ${kids.size}>>"
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<</Size ${objects.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n")
        out.write(pdf.toString().toByteArray(Charsets.ISO_8859_1))
    }

    private fun text(s: String, x: Float, y: Float, size: Float): String {
        val safe = s.map { if (it.code > 255) '?' else it }.joinToString("")
            .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
        val op = "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET".format(java.util.Locale.ROOT, size, x, y, safe)
        if (s.none { it.code > 255 }) return op + "\n"
        val utf16 = s.toByteArray(Charsets.UTF_16BE).joinToString("") { "%02X".format(it) }
        return "/Span<</ActualText<FEFF$utf16>>>BDC $op EMC\n"
    }

    /** A page's canvas: draws on a page-sized bitmap and keeps each drawn text with its place (translations followed). */
    private class PageCanvas(w: Int, h: Int) : Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)) {
        val texts = mutableListOf<Text>()
        private var dx = 0f
        private var dy = 0f
        private val saved = ArrayDeque<Pair<Float, Float>>()

        data class Text(val s: String, val x: Float, val y: Float, val size: Float)

        private fun keep(s: CharSequence, x: Float, y: Float, paint: Paint) {
            if (s.isNotBlank()) texts += Text(s.toString(), dx + x, dy + y, paint.textSize.takeIf { it > 0 } ?: 10f)
        }

        override fun save(): Int { saved.addLast(dx to dy); return super.save() }
        override fun restore() { saved.removeLastOrNull()?.let { (x, y) -> dx = x; dy = y }; super.restore() }
        override fun translate(x: Float, y: Float) { dx += x; dy += y; super.translate(x, y) }
        override fun drawText(text: String, x: Float, y: Float, paint: Paint) { keep(text, x, y, paint); super.drawText(text, x, y, paint) }
        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            keep(text.substring(start, end), x, y, paint); super.drawText(text, start, end, x, y, paint)
        }
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            keep(text.subSequence(start, end), x, y, paint); super.drawText(text, start, end, x, y, paint)
        }
        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {
            keep(String(text, index, count), x, y, paint); super.drawText(text, index, count, x, y, paint)
        }
        override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) {
            keep(String(text, index, count), x, y, paint); super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint)
        }
        override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) {
            keep(text.subSequence(start, end), x, y, paint); super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint)
        }
    }

    @ForType(PdfDocument::class)
    interface PdfDocumentReflector {
        @Direct fun finishPage(page: PdfDocument.Page)
    }
}
