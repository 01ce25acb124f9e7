package com.solneno.app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.solneno.app.ui.theme.tr
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds an A4 PDF report: a header with optional logos and an organisation block, an optional
 * summary card, and a table with a styled header row and zebra stripes.
 */
object ReportPdf {

    private const val PAGE_W = 595          // A4 points
    private const val PAGE_H = 842
    private const val MARGIN = 38f

    private const val BRAND = 0xFF10B981.toInt()
    private const val INK = 0xFF0F172A.toInt()
    private const val MUTED = 0xFF64748B.toInt()
    private const val LINE = 0xFFD8E4DE.toInt()
    private const val ZEBRA = 0xFFF1F7F4.toInt()

    @Throws(IOException::class)
    fun table(
        context: Context,
        title: String,
        subtitle: String?,
        headers: List<String>,
        rows: List<List<String>>,
        fileName: String,
        summary: List<Pair<String, String>> = emptyList(),
        logo: Bitmap? = null,
        brandLine: String? = null,   // generated-by attribution, above the report title
        brandSub: String? = null,    // report-specific subtitle, under the title
        headerRight: List<String> = emptyList(),  // org block at the header's top-right (e.g. name + address/GST)
        siteTitle: String? = null,   // app title centred at the top + faded page watermark
        siteLogo: Bitmap? = null     // app logo centred at the top and as a subtle watermark on every page
    ): File {
        val doc = PdfDocument()

        // Paints: bilingual-capable via TextPaint (StaticLayout).
        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = INK; textSize = 17f; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val subPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = MUTED; textSize = 10f }
        val headPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE; textSize = 9.5f; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val cellPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = INK; textSize = 9.5f }
        val rectPaint = Paint().apply { style = Paint.Style.FILL }
        val strokePaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 0.8f; color = LINE }
        val borderPaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 1.2f; color = 0xFF34D399.toInt() }

        // Column widths sized to the content: each column is allocated space in proportion to
        // its (longest) text length, so long columns get room and short ones don't hog space.
        val usable = (PAGE_W - 2 * MARGIN)
        // Measures with a copy of the cell paint, so header text is measured at the regular weight
        // even though it is drawn bold.
        val measure = TextPaint(cellPaint)
        // Weight is the widest text in the column (header or any cell) divided by 8, clamped to
        // 5..34. Rows shorter than the header count as empty strings here.
        val weight: List<Float> = headers.mapIndexed { i, h ->
            val contentLen = (listOf(h) + rows.map { it.getOrNull(i) ?: "" })
                .maxOf { textWidth(measure, it) }
            (contentLen / 8f).coerceIn(5f, 34f)   // weighted by rough character count
        }
        // Each column gets its share of the usable width, floored at 42pt, then everything is
        // rescaled so the widths add up to exactly the usable width. The floor can end up below
        // 42pt: with nine weight-5 columns and one weight-34 column, the small ones clamp from
        // 32.9 to 42. Their sum then reaches 601.4 against 519, so the scale is 0.863 and each
        // small column becomes about 36.2pt.
        val clamped = weight.map { (it / weight.sum() * usable).coerceAtLeast(42f) }
        val norm = usable / clamped.sum()
        val colWidths: List<Float> = clamped.map { it * norm }

        var pageNum = 1
        var page = doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create())
        var canvas: Canvas = page.canvas
        var y = MARGIN
        // The watermark is painted first so all later content draws over it.
        drawWatermark(siteLogo, canvas, siteTitle)

        // The current page must be finished before the next one starts, because PdfDocument keeps
        // only one page open at a time.
        fun newPage() {
            doc.finishPage(page)
            pageNum++
            page = doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create())
            canvas = page.canvas
            y = MARGIN
            // Faded app-logo watermark on every continuation page, matching the first page.
            drawWatermark(siteLogo, canvas, siteTitle)
        }

        // Draw a table-header row (with wrapped multi-line cells) at the current y.
        fun drawHeaderRow() {
            // The 12pt cut gives 6pt padding on each side, matching the +6 offset when drawing.
            val headL = headers.mapIndexed { i, h -> layoutFor(h, headPaint, colWidths[i] - 12f) }
            val headH = maxOf(20f, (headL.maxOfOrNull { it.height } ?: 0) + 10f)
            rectPaint.color = BRAND
            canvas.drawRoundRect(MARGIN, y, PAGE_W - MARGIN, y + headH, 5f, 5f, rectPaint)
            var xx = MARGIN
            headL.forEachIndexed { i, l ->
                canvas.save()
                canvas.translate(xx + 6f, y + (headH - l.height) / 2f)
                l.draw(canvas); canvas.restore()
                xx += colWidths[i]
            }
            y += headH + 3f
        }

        val bmpPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // Header band: app logo + title centred on top, then title + "Generated by" on the left
        // and the org block at the top-right.
        if (!siteTitle.isNullOrBlank() || (siteLogo != null && !siteLogo.isRecycled)) {
            if (siteLogo != null && !siteLogo.isRecycled) {
                // This is a 34pt square centred on the page: (595 - 34) / 2 = 280.5.
                canvas.drawBitmap(siteLogo, null, RectF(280.5f, y, 314.5f, y + 34f), bmpPaint)
                y += 38f
            }
            if (!siteTitle.isNullOrBlank()) {
                val name = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = INK; textSize = 12f; textAlign = Paint.Align.CENTER
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                }
                canvas.drawText(siteTitle, PAGE_W / 2f, y + 12f, name)
                y += 20f
            }
            y += 4f
        }

        val hasLogo = logo != null && !logo.isRecycled
        // The logo spans x 38..80, so text starts at 92, leaving a 12pt gap.
        val leftX = if (hasLogo) 38f + 54f else MARGIN   // title column starts right of the logo
        // 50pt covers the 42pt logo plus spacing. Without a logo, a brand line raises this to 30.
        var leftH = if (hasLogo) 50f else 22f            // height taken by the left column

        // 1) LEFT column: brand logo + "Generated by" + title + optional subtitle.
        if (logo != null && !logo.isRecycled) {
            canvas.drawBitmap(logo, null, RectF(38f, y, 80f, y + 42f), bmpPaint)
        }
        val maxLeftW = PAGE_W - MARGIN - leftX
        if (!brandLine.isNullOrBlank() && hasLogo) {
            canvas.drawText(clip(subPaint, brandLine, maxLeftW), leftX, y + 12f, subPaint)
            canvas.drawText(clip(titlePaint, title, maxLeftW), leftX, y + 32f, titlePaint)
        } else if (!brandLine.isNullOrBlank()) {
            canvas.drawText(clip(subPaint, brandLine, maxLeftW), leftX, y + 10f, subPaint)
            canvas.drawText(clip(titlePaint, title, maxLeftW), leftX, y + 27f, titlePaint)
            leftH = 30f
        } else {
            canvas.drawText(clip(titlePaint, title, maxLeftW), leftX, y + 14f, titlePaint)
        }
        if (!brandSub.isNullOrBlank()) {
            val subClip = TextPaint(subPaint)
            var s: String = brandSub
            // This caps the subtitle at the left half of the page, 259.5pt, so it stays clear of
            // the org block. Clipping stops at 5 characters even if the text still overflows.
            while (subClip.measureText(s) > PAGE_W / 2f - MARGIN && s.length > 5) s = s.dropLast(2) + "…"
            canvas.drawText(s, leftX, y + leftH + 10f, subClip)
            leftH += 14f
        }

        // 2) RIGHT column: the organisation block, right-aligned; the first line is bold and larger,
        //    the following lines are smaller and muted.
        val orgLines = headerRight.filter { it.isNotBlank() }
        var rightH = 0f
        if (orgLines.isNotEmpty()) {
            val rName = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = INK; textSize = 12.5f; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); textAlign = Paint.Align.RIGHT }
            val rSmall = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = MUTED; textSize = 10f; textAlign = Paint.Align.RIGHT }
            // 297.5 - 38 - 10 = 249.5pt.
            val maxRightW = PAGE_W / 2f - MARGIN - 10f          // width of the right column
            var oy = y + 3f
            orgLines.forEachIndexed { idx, line ->
                val p = if (idx == 0) rName else rSmall
                val clipped = line.let { s -> var t = s; while (p.measureText(t) > maxRightW && t.length > 5) t = t.dropLast(2) + "…"; t }
                canvas.drawText(clipped, PAGE_W - MARGIN, oy + if (idx == 0) 11f else 9f, p)
                oy += if (idx == 0) 16f else 13f
            }
            rightH = oy - y
        }
        // The header band is as tall as its taller column, and never less than 22pt.
        y += maxOf(leftH, maxOf(rightH, 22f))

        // The subtitle is neither clipped nor wrapped.
        if (subtitle != null) { canvas.drawText(subtitle, MARGIN, y + 9f, subPaint); y += 16f }
        // Accent rule
        rectPaint.color = BRAND
        canvas.drawRect(MARGIN, y, PAGE_W - MARGIN, y + 2.5f, rectPaint)
        y += 12f

        // Bordered summary card
        if (summary.isNotEmpty()) {
            // The card is 15pt per line plus 14pt padding; three lines give 59pt. The first
            // baseline sits 17pt down.
            val cardH = summary.size * 15f + 14f
            rectPaint.color = 0xFFECFDF5.toInt()
            canvas.drawRoundRect(MARGIN, y, PAGE_W - MARGIN, y + cardH, 7f, 7f, rectPaint)
            canvas.drawRoundRect(MARGIN, y, PAGE_W - MARGIN, y + cardH, 7f, 7f, borderPaint)
            val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = MUTED; textSize = 9.5f }
            val valuePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = INK; textSize = 9.5f; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD) }
            var sy = y + 17f
            // 519 × 0.55 ≈ 285pt.
            val maxVal = (PAGE_W - 2 * MARGIN) * 0.55f   // cap value width so a long value can't overlap the label
            summary.forEach { (label, value) ->
                val v = clip(valuePaint, value, maxVal)            // clamp long values
                val vw = valuePaint.measureText(v)
                // The label gets what is left after 12pt insets on both sides, the value width and
                // an 8pt gap.
                val l = clip(labelPaint, label, PAGE_W - 2 * MARGIN - 24f - vw - 8f) // label never overlaps the value
                canvas.drawText(l, MARGIN + 12f, sy, labelPaint)
                canvas.drawText(v, PAGE_W - MARGIN - 12f - vw, sy, valuePaint)
                sy += 15f
            }
            y += cardH + 10f
        }

        // Table header
        drawHeaderRow()

        // Rows
        rows.forEachIndexed { idx, row ->
            // Pre-lay out each cell so the row height fits its tallest wrapped cell.
            val cells = row.mapIndexed { i, text -> layoutFor(text, cellPaint, colWidths[i] - 12f) }
            val rowH = cells.maxOf { it.height } + 9f

            // 40pt is kept free at the bottom for the footer, whose baseline sits at PAGE_H - 22.
            if (y + rowH > PAGE_H - 40f) {
                footer(canvas, pageNum)
                newPage()
                drawHeaderRow()                                // repeat the header on each new page
            }

            // Zebra stripes follow the row index across the whole table, not per page.
            if (idx % 2 == 1) {
                rectPaint.color = ZEBRA
                canvas.drawRect(MARGIN, y, PAGE_W - MARGIN, y + rowH, rectPaint)
            }
            var x = MARGIN
            cells.forEachIndexed { i, l ->
                canvas.save()
                // The 4.5pt top inset is half of the 9pt added to rowH, so wrapped text is
                // vertically centred.
                canvas.translate(x + 6f, y + 4.5f)
                l.draw(canvas); canvas.restore()
                x += colWidths[i]
            }
            y += rowH
            // This sets the shared stroke to 0.5pt for every row divider.
            canvas.drawLine(MARGIN, y, PAGE_W - MARGIN, y, strokePaint.apply { strokeWidth = 0.5f })
        }

        // The last page needs its footer and must be finished before writeTo.
        footer(canvas, pageNum)
        doc.finishPage(page)

        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, "$fileName.pdf")
        // An existing export with the same name is overwritten.
        try { FileOutputStream(file).use { doc.writeTo(it) } } finally { doc.close() }
        return file
    }

    private fun textWidth(p: TextPaint, s: String): Float = p.measureText(s)

    // Lay out a (possibly multi-line) cell as a wrapped StaticLayout.
    private fun layoutFor(text: String, paint: TextPaint, width: Float): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, width.toInt().coerceAtLeast(8))
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(1.5f, 1f)
            .setIncludePad(false)
            .build()

    // Faded watermark: the app logo (aspect-preserved) centred on the page with the title below it,
    // or a large faint title alone. Alpha keeps it subtle.
    private fun drawWatermark(logo: Bitmap?, canvas: Canvas, siteTitle: String?) {
        val wmPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        if (logo != null && !logo.isRecycled) {
            val w = PAGE_W * 0.45f
            // The height follows the bitmap's aspect ratio at a fixed width of 267.75pt. 421 is
            // half the page height.
            val h = w * (logo.height.toFloat() / logo.width)
            val cx = PAGE_W / 2f
            val cy = 421f
            // An alpha of 26 out of 255 gives about 10% opacity.
            wmPaint.alpha = 26
            canvas.drawBitmap(logo, null, RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), wmPaint)
            if (!siteTitle.isNullOrBlank()) {
                val t = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = INK; alpha = 30; textSize = 16f; textAlign = Paint.Align.CENTER
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                }
                canvas.drawText(siteTitle, cx, cy + h / 2 + 24f, t)
            }
        } else if (!siteTitle.isNullOrBlank()) {
            val t = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                color = INK; alpha = 26; textSize = 44f; textAlign = Paint.Align.CENTER
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            canvas.drawText(siteTitle, PAGE_W / 2f, 421f, t)
        }
    }

    private fun footer(canvas: Canvas, pageNum: Int) {
        val p = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = MUTED; textSize = 8f }
        // The time is read on each footer call, so pages can show different minutes.
        val left = SimpleDateFormat("d MMM yyyy, h:mm a", Locale.getDefault()).format(Date())
        canvas.drawText(left, MARGIN, PAGE_H - 22f, p)
        val right = tr("পৃষ্ঠা $pageNum", "Page $pageNum")
        val rw = p.measureText(right)
        canvas.drawText(right, PAGE_W - MARGIN - rw, PAGE_H - 22f, p)
    }

    private fun clip(paint: Paint, text: String, max: Float): String {
        // Widths of 20pt or less are not clipped at all.
        if (max <= 20f || paint.measureText(text) <= max) return text
        var t = text
        // This drops one character at a time until text + "…" fits, but keeps at least 4
        // characters, so the result may still exceed max. The ellipsis is always added once
        // clipping starts.
        while (t.length > 4 && paint.measureText(t + "…") > max) t = t.dropLast(1)
        return t + "…"
    }
}
