/*
 * Builds a fixed-width receipt slip for a sale, either as plain text or as a bitmap, and hands it
 * to sharing or printing. toText lays out a 32-column monospace slip with center and row, which
 * measure width with visualLength so Bengali combining marks don't throw off alignment. toBitmap
 * re-renders those text lines on a canvas, adding a branded header, a faint watermark, the
 * business logo and up to two QR codes. shareReceiptText and shareReceiptImage send the text, or a
 * cached PNG with the text attached, through the system chooser, and printReceipt passes the data
 * to the print framework.
 */
package com.solneno.app.util

import android.content.Context
import com.solneno.app.ui.theme.tr

/** Slip width in monospace columns. */
private const val WIDTH = 32

/**
 * Builds a full-width divider, for example 32 '=' characters for the heavy rules that frame the
 * totals block.
 */
private fun rule(ch: Char = '-') = ch.toString().repeat(WIDTH)

/**
 * Adds left padding of half the unused columns, so a 10-column text gets 11 spaces. Text wider
 * than the slip gets no padding and is not cut here, which is why callers apply take(WIDTH) to
 * long values.
 */
private fun center(text: String): String {
    val pad = ((WIDTH - text.visualLength()) / 2).coerceAtLeast(0)
    return " ".repeat(pad) + text
}

/**
 * Display width in monospace columns — candrabindu, nukta, hasanta, the
 * vowel signs U+09C1..U+09C4 and U+09E2..U+09E3, and ZWNJ/ZWJ take no column
 * of their own, so they don't count.
 */
private fun String.visualLength(): Int {
    // Counts characters, skipping the listed marks. For example, ক followed by the vowel sign
    // U+09C1 counts as 1 column, not 2.
    var n = 0
    for (ch in this) {
        val zeroWidth = ch == '\u0981' || ch == '\u09BC' || ch == '\u09CD' ||
            ch in '\u09C1'..'\u09C4' || ch in '\u09E2'..'\u09E3' ||
            ch == '\u200C' || ch == '\u200D'
        if (!zeroWidth) n++
    }
    return n
}

/** Label ....... value, padded so they meet at the right edge. */
private fun row(left: String, right: String): String {
    // Fills the gap so the right value ends at column 32, for example "Invoice" (7) and "A-12" (4)
    // get 21 spaces. At least one space is always kept, so an over-long pair still stays separated
    // but overflows the line.
    val pad = (WIDTH - left.visualLength() - right.visualLength()).coerceAtLeast(1)
    return left + " ".repeat(pad) + right
}

/**
 * Maps a stored payment-method code to a display label. Any unknown code is shown as-is rather
 * than dropped.
 */
fun methodLabel(m: String) = when (m) {
    "cash" -> tr("নগদ", "Cash")
    "bkash" -> tr("বিকাশ", "bKash")
    "nagad" -> tr("নগদ App", "Nagad")
    "rocket" -> tr("রকেট", "Rocket")
    "bank" -> tr("ব্যাংক", "Bank")
    "card" -> tr("কার্ড", "Card")
    "due" -> tr("বাকি", "Due")
    else -> m
}

/** Plain-text rendering of the slip. */
fun ReceiptData.toText(): String {
    // Appends the slip top to bottom: header, invoice and date, items, totals, running balance,
    // loyalty points, then footer notes. Each optional block is written only when its value is
    // present and not blank.
    val sb = StringBuilder()
    val compact = style == SlipStyle.COMPACT
    // Compact slips drop the address.
    siteTitle?.takeIf { it.isNotBlank() }?.let {
        sb.appendLine(center(it.take(WIDTH)))
    }
    sb.appendLine(center(businessName))
    if (!compact) address?.takeIf { it.isNotBlank() }?.let { sb.appendLine(center(it.take(WIDTH))) }
    phone?.takeIf { it.isNotBlank() }?.let { sb.appendLine(center(it)) }
    taxRegNo?.takeIf { it.isNotBlank() }?.let {
        sb.appendLine(center(tr("BIN/মূসক: $it", "BIN/Mushok: $it")))
    }
    sb.appendLine(rule('='))
    invoiceNo?.let { sb.appendLine(row(tr("ইনভয়েস", "Invoice"), it)) }
    sb.appendLine(row(tr("তারিখ", "Date"), bnNum(toDisplayDate(date))))
    partyName?.takeIf { it.isNotBlank() }?.let { sb.appendLine(row(tr("গ্রাহক", "Customer"), it)) }
    sb.appendLine(rule())
    // Items: compact slips put name (truncated), qty × price and total on one
    // line; otherwise qty × price ....... total goes under the name.
    lines.forEach { l ->
        if (compact) {
            // On compact slips the right-hand part is quantity×price followed by the line total.
            // Its width decides how much of the item name fits.
            val right = "${bnNum(l.qty.toQty())}×${l.price.toBdt(false)}" +
                "  ${l.total.toBdt()}"
            // The name gets whatever is left after the right part and one separator space, but
            // never less than 6 columns. For example, an 18-column right part leaves 13 for the
            // name; a very long right part still keeps 6, so that row runs past 32.
            val nameWidth = (WIDTH - 1 - right.visualLength()).coerceAtLeast(6)
            sb.appendLine(row(l.name.take(nameWidth), right))
        } else {
            sb.appendLine(l.name.take(WIDTH))
            val detail = "  ${bnNum(l.qty.toQty())} × ${l.price.toBdt()}"
            sb.appendLine(row(detail, l.total.toBdt()))
        }
    }
    sb.appendLine(rule())
    // Compact slips show the subtotal only when a discount line follows it. Full slips always show
    // it.
    if (!compact || discount > 0) sb.appendLine(row(tr("মোট", "Total"), subtotal.toBdt()))
    if (discount > 0) sb.appendLine(row(tr("ছাড়", "Discount"), "− ${discount.toBdt()}"))
    sb.appendLine(row(tr("সর্বমোট", "Grand total"), total.toBdt()))
    sb.appendLine(row(tr("জমা (${methodLabel(method)})", "Paid (${methodLabel(method)})"), paid.toBdt()))
    if (due > 0) sb.appendLine(row(tr("বাকি", "Due"), due.toBdt()))
    if (change > 0) sb.appendLine(row(tr("ফেরত", "Return"), change.toBdt()))
    // Running account: the earlier balance and the combined balance
    // previousDue + due after this sale.
    if (previousDue != 0.0) {
        sb.appendLine(rule())
        when {
            previousDue > 0 -> {
                sb.appendLine(row(tr("পূর্বের বাকি", "Previous due"), previousDue.toBdt()))
                sb.appendLine(row(tr("সব মিলিয়ে বাকি", "Total due"), (previousDue + due).toBdt()))
            }
            else -> {
                sb.appendLine(row(tr("আপনার জমা", "You paid"), (-previousDue).toBdt()))
                (previousDue + due).let { net ->
                    when {
                        net > 0 -> sb.appendLine(row(tr("সব মিলিয়ে বাকি", "Total due"), net.toBdt()))
                        net < 0 -> sb.appendLine(row(tr("সব মিলিয়ে জমা", "Total paid"), (-net).toBdt()))
                    }
                }
            }
        }
    }
    sb.appendLine(rule('='))
    // Loyalty points, when enabled and there are points earned or held.
    if (loyaltyOn && (pointsEarned > 0 || pointsBalance > 0)) {
        // Compact slips squeeze earned and balance points onto one centered line. Full slips list
        // them as rows under a heading and close the block with its own rule.
        if (compact) {
            sb.appendLine(center(tr("★ +${bnNum(pointsEarned)} · জমা ${bnNum(pointsBalance)} পয়েন্ট",
                "★ +${bnNum(pointsEarned)} · balance ${bnNum(pointsBalance)} pts")))
        } else {
            sb.appendLine(center(tr("★ পয়েন্ট ★", "★ POINTS ★")))
            if (pointsEarned > 0) sb.appendLine(row(tr("এই বিলে জমা", "Earned this bill"), "+${bnNum(pointsEarned)}"))
            sb.appendLine(row(tr("মোট জমা", "Points balance"),
                tr("${bnNum(pointsBalance)} পয়েন্ট", "${bnNum(pointsBalance)} pts")))
            // The value row appears only when the points have a positive worth.
            if (pointsValue > 0) {
                sb.appendLine(row(tr("যার মূল্য", "worth"), pointsValue.toBdt()))
            }
            sb.appendLine(rule('='))
        }
    }
    if (pending) sb.appendLine(center(tr("(অফলাইন — সিঙ্ক বাকি)", "(offline — sync pending)")))
    sb.appendLine(center(footer))
    // Payment / shop link as text, unless it is only a tel: number.
    if (!compact && qrValue.isNotBlank() && !qrValue.startsWith("tel:")) {
        sb.appendLine(center(tr("পেমেন্ট / দোকান:", "Pay / shop:")))
        sb.appendLine(center(qrValue.take(WIDTH)))
    }
    // This only tells the reader about the account QR. The QR itself is drawn only in the bitmap.
    if (!compact && partyQr.isNotBlank()) {
        sb.appendLine(center(tr("(স্লিপের QR স্ক্যান করলে", "(Scan the slip's QR to")))
        sb.appendLine(center(tr("আপনার হিসাব দেখা যাবে)", "view your account)")))
    }
    return sb.toString()
}

/** Paint a QR matrix as black runs — one drawRect per horizontal run of dark
 *  cells. */
private fun drawQr(c: android.graphics.Canvas, m: Array<IntArray>, left: Float, top: Float, cell: Int) {
    // Anti-aliasing is off so the cell edges stay hard.
    val p = android.graphics.Paint().apply { color = android.graphics.Color.BLACK; isAntiAlias = false }
    for (y in m.indices) {
        var x = 0
        // Scans each row for runs starting at a non-zero cell and draws one rectangle spanning the
        // whole run, from start to x cells. This avoids a separate rectangle per cell.
        while (x < m[y].size) {
            if (m[y][x] != 0) {
                val start = x
                while (x < m[y].size && m[y][x] == 1) x++
                c.drawRect(left + start * cell, top + y * cell, left + x * cell, top + (y + 1) * cell, p)
            } else x++
        }
    }
}

/** Render the text slip to a bitmap, with header, logo and QR codes. */
fun ReceiptData.toBitmap(scale: Float = 2f): android.graphics.Bitmap {
    // The bitmap body is the same text produced by toText, one canvas line per text line, so any
    // layout change there shows up here too.
    val lines = toText().lines()
    val textPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.BLACK
        textSize = 13f * scale
        typeface = android.graphics.Typeface.MONOSPACE
    }
    val lineHeight = textPaint.fontSpacing
    val margin = 12f * scale
    // The slip is wide enough for 32 'M' glyphs in the monospace font plus a margin on each side.
    val width = (textPaint.measureText("M".repeat(WIDTH)) + margin * 2).toInt().coerceAtLeast(1)
    // QRs: the payment/shop link and the slip's party-account link, side by
    // side when both exist. Compact slips drop them.
    val compact = style == SlipStyle.COMPACT
    val qr = if (compact || qrValue.isBlank()) null else Qr.matrix(qrValue)
    val partyQr = if (compact || partyQr.isBlank()) null else Qr.matrix(partyQr)
    val both = listOfNotNull(qr, partyQr).size == 2
    // Each QR gets at most 60 % of the slip width, or 44 % when two share it,
    // so neither can push the other off-paper.
    val qrTarget = width * (if (both) 0.44f else 0.6f)
    // Each QR is sized from its matrix size plus 4 cells, a 2-cell blank border on each side, with
    // a minimum of 2 px per cell. For example, a 500 px slip with both QRs gives a target of 220;
    // a 25-cell matrix gets 220 / 29 = 7 px per cell, so 203 px in total.
    fun scaleFor(m: Array<IntArray>) = ((qrTarget / (m.size + 4)).toInt()).coerceAtLeast(2)
    val qrScale = qr?.let { scaleFor(it) } ?: 0
    val partyScale = partyQr?.let { scaleFor(it) } ?: 0
    val qrPx = qr?.let { (it.size + 4) * qrScale } ?: 0
    val partyPx = partyQr?.let { (it.size + 4) * partyScale } ?: 0
    val capPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.BLACK; textSize = 10f * scale
        typeface = android.graphics.Typeface.MONOSPACE
        textAlign = android.graphics.Paint.Align.CENTER
    }
    // Captions are drawn only when two QRs sit side by side, so only then is their height
    // reserved.
    val captionH = if (both) capPaint.fontSpacing else 0f
    val logo = if (compact) null else logo
    // The logo spans 42 % of the slip width, but is never stretched beyond three times its own
    // pixel width. Its height then follows the aspect ratio, so a 50-px-wide logo is capped at 150
    // px.
    val logoW = logo?.let { (width * 0.42f).toInt().coerceAtMost(it.width * 3) } ?: 0
    val logoH = logo?.let { (logoW.toFloat() * it.height / it.width).toInt() } ?: 0
    val logoGap = if (logo != null) (8f * scale).toInt() else 0
    // The QR band is as tall as the taller code, plus a 10-unit gap and any caption row. When
    // there is no QR, it takes no space at all.
    val qrSection = maxOf(qrPx, partyPx) + if (qrPx > 0 || partyPx > 0) (10f * scale).toInt() + captionH.toInt() else 0
    // Branded header: the site logo above the site title.
    val siteTitle = siteTitle?.takeIf { it.isNotBlank() }
    val siteLogo = siteLogo
    val siteLogoW = siteLogo?.let { (width * 0.3f).toInt().coerceAtMost(it.width * 3) } ?: 0
    val siteLogoH = siteLogo?.let { (siteLogoW.toFloat() * it.height / it.width).toInt() } ?: 0
    // The brand block reserves the site logo height, one bold title line and a 6-unit gap when
    // either is present. These must match the increments applied to y further down.
    val brandBlockH = siteLogoH + (if (siteTitle != null) {
        val h = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 11f * scale; typeface = android.graphics.Typeface.create(android.graphics.Typeface.MONOSPACE, android.graphics.Typeface.BOLD)
        }
        h.fontSpacing
    } else 0f) + if (siteLogo != null || siteTitle != null) 6f * scale else 0f
    // The total height is the sum of every block drawn below. If a block is added or resized in
    // the drawing steps, this sum has to change with it, or the content gets clipped.
    val height = (margin * 2 + brandBlockH + logoH + logoGap + lines.size * lineHeight + qrSection).toInt().coerceAtLeast(1)
    val bmp = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bmp)
    canvas.drawColor(android.graphics.Color.WHITE)
    // Faint watermark in the middle: the site logo (with the title under it),
    // or just the title, so the body stays easy to read.
    val watermark = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG or android.graphics.Paint.FILTER_BITMAP_FLAG).apply {
        // A low alpha on the 0–255 scale keeps the watermark faint under the body text.
        alpha = 26
    }
    // The watermark is centered on the whole bitmap and drawn first, so the header and body text
    // paint over it.
    val cx = width / 2f; val cy = height / 2f
    if (siteLogo != null) {
        val size = width * 0.55f
        val h = size * siteLogo.height / siteLogo.width
        canvas.drawBitmap(siteLogo, null, android.graphics.RectF(cx - size / 2, cy - h / 2, cx + size / 2, cy + h / 2), watermark)
        if (siteTitle != null) {
            val wt = android.graphics.Paint(watermark).apply { textSize = 12f * scale; typeface = android.graphics.Typeface.MONOSPACE; textAlign = android.graphics.Paint.Align.CENTER }
            canvas.drawText(siteTitle, cx, cy + h / 2 + wt.fontSpacing, wt)
        }
    } else if (siteTitle != null) {
        val wt = android.graphics.Paint(watermark).apply { textSize = 26f * scale; typeface = android.graphics.Typeface.MONOSPACE; textAlign = android.graphics.Paint.Align.CENTER }
        canvas.drawText(siteTitle, cx, cy, wt)
    }
    // y marks the bottom of the space used so far. Each text line first advances y by a line
    // height, then draws at y minus the descent, so the glyphs sit inside that band.
    var y = margin
    if (siteLogo != null) {
        canvas.drawBitmap(siteLogo, null, android.graphics.RectF((width - siteLogoW) / 2f, y, (width + siteLogoW) / 2f, y + siteLogoH), android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG))
        y += siteLogoH
    }
    if (siteTitle != null) {
        val sp = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.BLACK; textSize = 11f * scale
            typeface = android.graphics.Typeface.create(android.graphics.Typeface.MONOSPACE, android.graphics.Typeface.BOLD)
            textAlign = android.graphics.Paint.Align.CENTER
        }
        y += sp.fontSpacing
        canvas.drawText(siteTitle, cx, y - sp.descent(), sp)
    }
    // This gap is the same 6-unit gap counted in brandBlockH.
    if (siteLogo != null || siteTitle != null) y += 6f * scale
    if (logo != null) {
        val dest = android.graphics.RectF((width - logoW) / 2f, y, (width + logoW) / 2f, y + logoH)
        canvas.drawBitmap(logo, null, dest, android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG))
        y += logoH + logoGap
    }
    for (line in lines) {
        y += lineHeight
        canvas.drawText(line, margin, y - textPaint.descent(), textPaint)
    }
    if (qr != null || partyQr != null) {
        // The QR band starts 10 units below the last text line, as reserved in qrSection.
        val top = y + (10f * scale).toInt()
        if (qr != null && partyQr != null) {
            val gap = 10f * scale
            // The pair of QRs, plus the gap between them, is centered as one group. Each code is
            // then shifted by its 2-cell border.
            val left = (width - (qrPx + gap + partyPx)) / 2f
            drawQr(canvas, qr, left + 2 * qrScale, top + 2 * qrScale, qrScale)
            drawQr(canvas, partyQr, left + qrPx + gap + 2 * partyScale, top + 2 * partyScale, partyScale)
            // The captions sit one text size below the bottom of the taller QR, each centered
            // under its own code.
            val capY = top + maxOf(qrPx, partyPx) + capPaint.textSize
            canvas.drawText(tr("পেমেন্ট", "Payment"), left + qrPx / 2f, capY, capPaint)
            canvas.drawText(tr("আপনার হিসাব", "Your account"), left + qrPx + gap + partyPx / 2f, capY, capPaint)
        } else {
            // When only one QR exists, its matrix and matching cell scale are picked, and it is
            // centered alone on the slip.
            val m = qr ?: partyQr!!; val s = (qr ?: partyQr)!!.let { if (qr != null) qrScale else partyScale }
            val px = if (qr != null) qrPx else partyPx
            drawQr(canvas, m, (width - px) / 2f + 2 * s, top + 2 * s, s)
        }
    }
    return bmp
}

/** Share the slip as text via the system sheet. */
fun Context.shareReceiptText(data: ReceiptData) = shareText(this, data.toText())

/** Share the slip as a PNG image, with its text alongside. */
fun Context.shareReceiptImage(data: ReceiptData) {
    runCatching {
        // The image goes into a receipts folder under the cache directory, and the timestamp in
        // the file name keeps separate shares from overwriting each other.
        val dir = java.io.File(cacheDir, "receipts").apply { mkdirs() }
        val file = java.io.File(dir, "slip-${System.currentTimeMillis()}.png")
        java.io.FileOutputStream(file).use {
            data.toBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        // The file is exposed through a FileProvider with the package-name-based authority. That
        // authority has to be configured in the app for getUriForFile to succeed.
        val uri = androidx.core.content.FileProvider.getUriForFile(
            this, "$packageName.fileprovider", file,
        )
        val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(android.content.Intent.EXTRA_STREAM, uri)
            putExtra(android.content.Intent.EXTRA_TEXT, data.toText())
            // This grants the receiving app read access to the content URI. Without it, the
            // recipient could not open the image.
            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // NEW_TASK lets the chooser start even when this Context is not an Activity. Any failure
        // inside runCatching, from file writing to starting the chooser, ends in the toast below.
        startActivity(android.content.Intent.createChooser(send, tr("স্লিপ শেয়ার করুন", "Share slip"))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }.onFailure {
        android.widget.Toast.makeText(this, tr("স্লিপ শেয়ার করা যায়নি", "Couldn't share the slip"),
            android.widget.Toast.LENGTH_SHORT).show()
    }
}

/** Print the slip through the Android print framework, defaulting to A6
 *  paper with no margins. */
fun Context.printReceipt(data: ReceiptData) {
    // If the print service is unavailable or not a PrintManager, a toast is shown and the method
    // returns before any print job is created.
    val pm = getSystemService(Context.PRINT_SERVICE) as? android.print.PrintManager
    if (pm == null) {
        android.widget.Toast.makeText(this, tr("এই ডিভাইসে প্রিন্ট সমর্থিত নয়", "Printing not supported on this device"),
            android.widget.Toast.LENGTH_SHORT).show()
        return
    }
    kotlin.runCatching {
        // A6 with no minimum margins is passed as the default attributes for the job. The actual
        // page drawing is handled by ReceiptPrintAdapter.
        pm.print(
            tr("একখাতা স্লিপ", "SolneNo slip"),
            ReceiptPrintAdapter(this, data),
            android.print.PrintAttributes.Builder()
                .setMediaSize(android.print.PrintAttributes.MediaSize.ISO_A6)
                .setMinMargins(android.print.PrintAttributes.Margins.NO_MARGINS)
                .build(),
        )
    }.onFailure {
        android.widget.Toast.makeText(this, tr("প্রিন্ট শুরু করা যায়নি", "Couldn't start printing"),
            android.widget.Toast.LENGTH_SHORT).show()
    }
}
