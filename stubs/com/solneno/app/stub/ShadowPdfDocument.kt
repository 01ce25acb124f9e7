/*
 * A stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument, which Robolectric does not
 * carry (there its natives do nothing and every call ends in "document is closed"). Under Robolectric's
 * legacy graphics, a page's canvas records what is drawn on it; each finished page keeps those records, and
 * writeTo writes them as a plain PDF: one page per page, each drawn text at its place in Helvetica (characters
 * outside Latin-1 as '?'), a drawn bitmap as its recorded description. Registered in robolectric.properties.
 */
package com.solneno.app.stub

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

    @Implementation protected fun finishPage(page: PdfDocument.Page) {
        val h = page.info.pageHeight
        val canvas = Shadow.extract<Any>(page.canvas) as? ShadowLegacyCanvas
        val content = StringBuilder()
        if (canvas != null) {
            for (i in 0 until canvas.textHistoryCount) {
                val e = canvas.getDrawnTextEvent(i)
                content.append(text(e.text, e.x, h - e.y, e.paint?.textSize?.takeIf { it > 0 } ?: 10f))
            }
            // a drawn bitmap is kept as its description (the text drawn into it, under legacy graphics)
            canvas.description.lines().filter { it.isNotBlank() }.forEachIndexed { i, line ->
                content.append(text(line, 0f, h - 10f * (i + 1), 6f))
            }
        }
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
        return "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET\n".format(java.util.Locale.ROOT, size, x, y, safe)
    }

    companion object {
        @JvmStatic @Implementation
        fun nativeStartPage(doc: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long = 1L
    }

    @ForType(PdfDocument::class)
    interface PdfDocumentReflector {
        @Direct fun finishPage(page: PdfDocument.Page)
    }
}
