/*
 * Renders a halkhata invitation into a new ARGB bitmap whose height is 1.42 times the requested
 * width. renderHalkhataCard paints the background, borders and corner ornaments straight onto the
 * canvas, then builds an ordered list of text, divider and panel items. flow runs with draw off at
 * each trial type scale to measure the stacked height, then once with draw on at an offset taken
 * from the leftover space. Every text block goes through fitPaint, which shrinks a paint until
 * each explicit line fits, and layoutOf, which wraps it with StaticLayout; clipToLines cuts blocks
 * that exceed their line limit. Sizes are fractions of the card's width or height, so the
 * proportions hold at any width.
 */
package com.solneno.app.ui.screens.halkhata

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt
import kotlin.math.abs
import kotlin.math.cos

/**
 * Themed halkhata invitation card (Bengali). Every ornament is drawn with
 * Canvas: double border, corner diamond ornaments, optional TRADITIONAL flower
 * frame, optional circular logo with an accent ring, a dues panel and rose accents.
 *
 * Canvas text does NOT wrap by itself, and long business names / addresses need
 * that. So ALL multi-line text is rendered with [StaticLayout] (real
 * word-wrapping), measured first, centered, and — if the whole card would
 * overflow the fixed-height page — a scale factor is applied to the type so
 * everything fits instead of clipping.
 */

private fun paletteOf(style: HalkhataStyle) = when (style) {
    // Each style maps to one CardPalette built from three ARGB constants; toInt turns the Long
    // literals into packed colour ints.
    HalkhataStyle.CLASSIC     -> CardPalette(0xFFC0142D.toInt(), 0xFF7A0D1E.toInt(), 0xFFF6C96A.toInt())
    HalkhataStyle.ROYAL       -> CardPalette(0xFF0EA77B.toInt(), 0xFF04624A.toInt(), 0xFFFDE9A8.toInt())
    HalkhataStyle.MIDNIGHT    -> CardPalette(0xFF24324A.toInt(), 0xFF0E1626.toInt(), 0xFFE8C878.toInt())
    HalkhataStyle.FESTIVE     -> CardPalette(0xFFE13D8F.toInt(), 0xFF7C4BD0.toInt(), 0xFFFFD86B.toInt())
    HalkhataStyle.SKY         -> CardPalette(0xFF2563EB.toInt(), 0xFF0E1B45.toInt(), 0xFFFDE68A.toInt())
    HalkhataStyle.TRADITIONAL -> CardPalette(0xFF8E0E26.toInt(), 0xFF520814.toInt(), 0xFFF3C64C.toInt())
}

fun renderHalkhataCard(
    businessName: String,
    partyName: String,
    dateText: String,
    dues: Double,
    bnDateText: String = "",
    phone: String? = null,
    address: String? = null,
    style: HalkhataStyle = HalkhataStyle.CLASSIC,
    logo: Bitmap? = null,
    siteTitle: String = "",
    width: Int = 1080
): Bitmap {
    val pal = paletteOf(style)
    val w = width.toFloat()
    // At the default width of 1080 this is 1533.6, and toInt truncates the bitmap height to 1533
    // px.
    val h = w * 1.42f
    val bmp = Bitmap.createBitmap(width, h.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)

    // ── Gradient background + soft top glow ───────────────────────────────────
    val bgPaint = Paint()
    // FESTIVE runs its gradient corner to corner; every other style fades straight from top to
    // bottom.
    bgPaint.shader = if (style == HalkhataStyle.FESTIVE) {
        LinearGradient(0f, 0f, w, h, pal.bgTop, pal.bgBottom, Shader.TileMode.CLAMP)
    } else {
        LinearGradient(0f, 0f, 0f, h, pal.bgTop, pal.bgBottom, Shader.TileMode.CLAMP)
    }
    canvas.drawRect(0f, 0f, w, h, bgPaint)
    val glow = Paint()
    // The glow is centred at a tenth of the height with a radius of 0.95 of the width, fading from
    // the accent at alpha 46 to transparent; only the top 40% of the card is painted with it.
    glow.shader = RadialGradient(w / 2f, h * 0.10f, w * 0.95f, accent(pal, 46), 0x00000000, Shader.TileMode.CLAMP)
    canvas.drawRect(0f, 0f, w, h * 0.40f, glow)

    // ── Double border + corner diamonds ────────────────────────────────────────
    val m = w * 0.035f
    // The outer frame is inset 3.5% of the width with a 1%-wide stroke, the inner one 5.5% with a
    // thinner, fainter stroke; at width 1080 the insets are 37.8 and 59.4 px.
    val r = w * 0.045f
    canvas.drawRoundRect(RectF(m, m, w - m, h - m), r, r, stroke(pal, 235, w * 0.010f))
    val m2 = w * 0.055f
    canvas.drawRoundRect(RectF(m2, m2, w - m2, h - m2), r * 0.8f, r * 0.8f, stroke(pal, 140, w * 0.004f))
    val d = w * 0.012f
    // The diamonds sit on the outer frame's inset corner points, so with the frame's rounded
    // corners they sit just off the curve.
    diamond(canvas, pal, m, m, d); diamond(canvas, pal, w - m, m, d)
    diamond(canvas, pal, m, h - m, d); diamond(canvas, pal, w - m, h - m, d)

    // ── TRADITIONAL: flower frame ──────────────────────────────────────────────
    if (style == HalkhataStyle.TRADITIONAL) {
        // A third, faintest frame at a 7.4% inset; flowers sit 0.9 of their size inside its
        // corners, and two smaller ones sit on its top and bottom edges at the centre.
        val fm = w * 0.074f
        canvas.drawRoundRect(RectF(fm, fm, w - fm, h - fm), r * 0.6f, r * 0.6f, stroke(pal, 95, w * 0.003f))
        val fs = w * 0.021f
        flower(canvas, pal, fm + fs * 0.9f, fm + fs * 0.9f, fs)
        flower(canvas, pal, w - fm - fs * 0.9f, fm + fs * 0.9f, fs)
        flower(canvas, pal, fm + fs * 0.9f, h - fm - fs * 0.9f, fs)
        flower(canvas, pal, w - fm - fs * 0.9f, h - fm - fs * 0.9f, fs)
        val fs2 = w * 0.017f
        flower(canvas, pal, w / 2f, fm, fs2); flower(canvas, pal, w / 2f, h - fm, fs2)
        val dot = Paint(Paint.ANTI_ALIAS_FLAG); dot.color = accent(pal, 150)
        // Dots step by 5.6% of the width from 16% to just below 85%, about 13 positions per edge;
        // those within 7% of the centre (near 44%, 49.6% and 55.2%) are skipped to leave room for
        // the middle flower.
        var xx = w * 0.16f
        while (xx < w * 0.85f) {
            if (abs(xx - w / 2f) > w * 0.07f) {
                canvas.drawCircle(xx, fm, w * 0.0045f, dot)
                canvas.drawCircle(xx, h - fm, w * 0.0045f, dot)
            }
            xx += w * 0.056f
        }
    }

    // ── Layout plan. Done as a FLOW (not fixed top/center/bottom blocks) so the
    //    dues panel sits right after the addressing lines and moves with them,
    //    and nothing overlaps on a long invitation. ───────────────────────────
    val white = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    // ink and muted are white at alpha 232 and 205, so secondary lines let the background show
    // through slightly.
    val ink = Color.argb(232, 255, 255, 255)
    val muted = Color.argb(205, 255, 255, 255)
    // Text wraps within 80% of the width, leaving 10% on each side once drawLayout centres it.
    val contentW = w * 0.80f

    // At width 1080 the flow may run from about 107.4 px down to about 1453.9 px, roughly 1346.5
    // px of height.
    val topStart = h * 0.07f
    val bottomLimit = h - h * 0.052f

    // Radius of the logo circle at the top of the flow.
    val logoR = w * 0.062f

    // Every copy line goes through tr() (Bengali / English).
    val title = "🌺 " + tr("শুভ হালখাতা", "Happy Halkhata") + " 🌺"
    // The three sentences become one string with newlines, so fitPaint measures each line
    // separately and StaticLayout breaks at each newline.
    val inviteLine = listOf(
        tr("আপনাকে হালখাতায় সাদরে আমন্ত্রণ জানাই —", "You are warmly invited to our Halkhata —"),
        tr("উপস্থিত হয়ে বকেয়া পরিশোধ ও", "settle your dues and"),
        tr("মিষ্টিমুখ করে ধন্যবাদ জানাবেন 😊", "share some sweets 😊")
    ).joinToString("\n")

    // Each entry carries its text, a size RELATIVE to the card width, its colour,
    // whether it's bold, how many lines it may take, and the gap under it.
    val flowItems = buildList<FlowItem> {
        if (siteTitle.isNotBlank()) add(TextItem(siteTitle, 0.032f, Color.WHITE, false, 1, 0.016f))
        add(TextItem(title, 0.066f, Color.WHITE, bold = true, maxLines = 1, gapAfterRel = 0.010f,
            flowersBeside = style == HalkhataStyle.TRADITIONAL))
        add(TextItem(businessName, 0.042f, pal.accent, bold = true, maxLines = 2, gapAfterRel = 0.006f))
        add(DividerItem(gapAfterRel = 0.014f))
        add(TextItem(tr("প্রিয় গ্রাহক", "Dear customer"), 0.029f, muted, false, 1, 0.008f))
        // partyName gets the largest size after the title and may wrap to two lines before being
        // cut with an ellipsis.
        add(TextItem(partyName, 0.055f, Color.WHITE, bold = true, maxLines = 2, gapAfterRel = 0.018f))
        add(TextItem(tr("হালখাতা অনুষ্ঠিত হবে", "Halkhata will be held on"), 0.029f, muted, false, 1, 0.008f))
        add(TextItem(dateText, 0.041f, Color.WHITE, bold = true, maxLines = 2, gapAfterRel = 0.008f))
        if (bnDateText.isNotBlank()) add(TextItem(bnDateText, 0.035f, pal.accent, bold = true, maxLines = 1, gapAfterRel = 0.014f))
        // The panel holds no text itself; flow builds its label and amount from panelTitle and
        // panelAmount.
        add(PanelItem(gapAfterRel = 0.016f)) // the dues panel
        add(TextItem(inviteLine, 0.030f, ink, bold = false, maxLines = 3, gapAfterRel = 0.012f))
        // Business signature — name, optional phone/address — then a closing mark.
        add(TextItem("— " + businessName, 0.034f, Color.WHITE, bold = true, maxLines = 1, gapAfterRel = 0.006f))
        // Phone and address lines are added only when neither null nor blank.
        if (!phone.isNullOrBlank()) add(TextItem(phone, 0.027f, muted, false, 1, 0.006f))
        if (!address.isNullOrBlank()) add(TextItem(address, 0.024f, muted, false, 2, 0.006f))
        // The closing mark has no gap after it, so the measured height ends at its bottom.
        add(TextItem("🌺", 0.040f, Color.WHITE, bold = false, maxLines = 1, gapAfterRel = 0f))
    }
    val panelTitle = tr("আপনার মোট বকেয়া", "Your total dues")
    val panelAmount = toBdt(dues)

    // ── Measure-then-fit loop. Try the natural size; if the flowed block runs
    //    past the bottom border, drop the type a step and re-measure.
    val available = bottomLimit - topStart
    // Six trial scales from full size down to 60%; the first whose measured height fits available
    // wins, and if none fits the loop leaves scale at 0.60.
    val steps = floatArrayOf(1f, 0.92f, 0.84f, 0.76f, 0.68f, 0.60f)
    var scale = 1f
    for (s in steps) {
        scale = s
        // With draw false and top 0, flow returns the block's height without touching the canvas.
        val height = flow(w, logoR, logo, canvas, flowItems, pal, h, contentW, white, panelTitle, panelAmount, muted, scale, draw = false, top = 0f)
        if (height <= available) break
    }
    // The final pass re-measures at the chosen scale and puts 45% of the spare height above the
    // block, so content sits slightly above centre; a 1200 px block in 1346.5 px of space starts
    // about 65.9 px below topStart. When nothing fits, the spare height clamps to zero and drawing
    // starts at topStart.
    flow(w, logoR, logo, canvas, flowItems, pal, h, contentW, white, panelTitle, panelAmount, muted, scale, draw = true, top = topStart + ((available - flow(w, logoR, logo, canvas, flowItems, pal, h, contentW, white, panelTitle, panelAmount, muted, scale, draw = false, top = 0f)).coerceAtLeast(0f) * 0.45f))

    return bmp
}

// ── Flow plan: each block knows its own height (FlowItem.kt and the files beside it). ──

// ── Color / shape helpers ────────────────────────────────────────────────────
private fun accent(pal: CardPalette, alpha: Int) =
    Color.argb(alpha, Color.red(pal.accent), Color.green(pal.accent), Color.blue(pal.accent))

/**
 * Builds a new anti-aliased stroke paint each call; accent() drops the palette colour's own alpha
 * and substitutes the given one.
 */
private fun stroke(pal: CardPalette, alpha: Int, sw: Float): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
    strokeWidth = sw
    color = accent(pal, alpha)
}

private fun diamond(canvas: Canvas, pal: CardPalette, cx: Float, cy: Float, r: Float) {
    // A rhombus with half-diagonal r, traced through its top, right, bottom and left points.
    val p = Path().apply { moveTo(cx, cy - r); lineTo(cx + r, cy); lineTo(cx, cy + r); lineTo(cx - r, cy); close() }
    canvas.drawPath(p, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = pal.accent })
}

private fun flower(canvas: Canvas, pal: CardPalette, cx: Float, cy: Float, r: Float) {
    val petal = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accent(pal, 220) }
    for (i in 0 until 6) {
        // Six petals at 60° steps, each centred 0.62r out with radius 0.42r, so neighbouring
        // petals overlap into a ring.
        val a = 2 * Math.PI * i / 6
        canvas.drawCircle(cx + (r * 0.62f * cos(a)).toFloat(), cy + (r * 0.62f * Math.sin(a)).toFloat(), r * 0.42f, petal)
    }
    // An accent disc covers the petal bases and a smaller disc in the bgBottom colour punches a
    // centre dot.
    canvas.drawCircle(cx, cy, r * 0.30f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = pal.accent })
    canvas.drawCircle(cx, cy, r * 0.13f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = pal.bgBottom })
}

// ── StaticLayout text layout + measured fitting ──────────────────────────────

// Shrinks the size by 8% a step (at most 14 steps) until every non-blank line fits maxW.
private fun fitPaint(typeface: Typeface, text: String, sizePx: Float, textColor: Int, bold: Boolean, maxW: Float): TextPaint {
    // Each attempt builds a fresh paint; the given typeface is set only when bold is true,
    // otherwise the default face remains.
    var size = sizePx
    repeat(14) {
        val p = TextPaint(Paint.ANTI_ALIAS_FLAG)
        p.color = textColor
        p.textSize = size
        if (bold) p.typeface = typeface
        // Blank lines are skipped so they never force a shrink; the first size at which every line
        // fits maxW is returned.
        if (text.lines().all { it.isBlank() || p.measureText(it) <= maxW }) return p
        size *= 0.92f
    }
    // After 14 failed tries the size is 0.92^14, about 31% of the start; the 71.28 px title at
    // width 1080 would reach about 22.2 px, and this paint is returned whether or not the lines
    // fit.
    val p = TextPaint(Paint.ANTI_ALIAS_FLAG)
    p.color = textColor
    p.textSize = size
    if (bold) p.typeface = typeface
    return p
}

/**
 * The wrap width is truncated to an int and held at 8 px or more; lines are centred, spaced 1.28
 * times normal, without the extra font padding.
 */
private fun layoutOf(contentW: Float, text: String, paint: TextPaint): StaticLayout =
    StaticLayout.Builder.obtain(text, 0, text.length, paint, contentW.toInt().coerceAtLeast(8))
        .setAlignment(Layout.Alignment.ALIGN_CENTER)
        .setLineSpacing(0f, 1.28f)
        .setIncludePad(false)
        .build()

// Returns the text cut to maxLines with an ellipsis, or null when it already fits.
private fun clipToLines(text: String, layout: StaticLayout, maxLines: Int): String? {
    // null tells the caller the layout already respects maxLines.
    if (layout.lineCount <= maxLines) return null
    // getLineEnd of the last allowed line is the offset where that line stops; everything after it
    // is dropped.
    val cut = text.substring(0, layout.getLineEnd(maxLines - 1).coerceAtMost(text.length))
    // Trailing spaces, dashes, the danda and commas are stripped before the ellipsis, so a cut
    // never ends in "—…" or ",…".
    return cut.trimEnd().trimEnd('—', '-', '।', ',') + "…"
}

private fun drawLayout(canvas: Canvas, w: Float, layout: StaticLayout, y: Float) {
    canvas.save()
    // Translating by half the spare width centres the layout box, which is contentW wide, on the
    // card; save and restore keep the translation from reaching later drawing.
    canvas.translate((w - layout.width) / 2f, y)
    layout.draw(canvas)
    canvas.restore()
}

// Label and amount layouts of the dues panel.
private fun panelPieces(
    panelTitle: String, panelAmount: String, w: Float, pal: CardPalette,
    contentW: Float, muted: Int, typeface: Typeface, scale: Float
): Pair<StaticLayout, StaticLayout> {
    val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    labelPaint.color = muted
    // The label uses a fixed paint at 2.9% of the width times scale, not fitPaint, so a long label
    // wraps rather than shrinks.
    labelPaint.textSize = 0.029f * w * scale
    // The amount starts at 7.4% of the width and fitPaint shrinks it to fit 90% of contentW, so a
    // long figure gets smaller type instead of wrapping.
    return layoutOf(contentW, panelTitle, labelPaint) to
        layoutOf(contentW, panelAmount, fitPaint(typeface, panelAmount, w * 0.074f * scale, pal.accent, true, contentW * 0.9f))
}

private fun panelHeight(
    h: Float, panelTitle: String, panelAmount: String, w: Float, pal: CardPalette,
    contentW: Float, muted: Int, typeface: Typeface, scale: Float
): Float {
    val (label, amount) = panelPieces(panelTitle, panelAmount, w, pal, contentW, muted, typeface, scale)
    // Top padding of 2% of h, label, a 0.6% gap, amount and 2.4% bottom padding, each padding
    // times scale; at width 1080 and scale 1 the padding totals about 76.7 px.
    return 0.02f * h * scale + label.height + 0.006f * h * scale + amount.height + h * 0.024f * scale
}

/**
 * Not scaled by the type scale; at width 1080 it is 2 × 66.96 plus 24.5, about 158.5 px, reserved
 * whether a logo or the diamonds fill it.
 */
private fun logoBlockHeight(logoR: Float, h: Float): Float = logoR * 2f + h * 0.016f

// ── Measured flow layout ─────────────────────────────────────────────────────

// Lays the items out from [top]; draws only when [draw] is set. Returns the used height.
private fun flow(
    w: Float, logoR: Float, logo: Bitmap?, canvas: Canvas, items: List<FlowItem>, pal: CardPalette,
    h: Float, contentW: Float, typeface: Typeface, panelTitle: String, panelAmount: String, muted: Int,
    scale: Float, draw: Boolean, top: Float
): Float {
    // The logo or its diamond substitute is drawn only here; its height enters through
    // logoBlockHeight below.
    if (draw) {
        val cx = w / 2f
        val cy = top + logoR
        // A bitmap of zero width counts as no logo.
        val lg = logo?.takeIf { it.width > 0 }
        if (lg != null) {
            // Accent ring at full radius, white disc at 94% and the image clipped to 86%, so a
            // white band shows between picture and ring.
            canvas.drawCircle(cx, cy, logoR, stroke(pal, 200, w * 0.006f))
            canvas.drawCircle(cx, cy, logoR * 0.94f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
            // Center-crop the logo into the inner circle.
            val box = logoR * 1.62f
            // The larger ratio makes the shorter side fill the 1.62·logoR box before the circle
            // cuts it; a 400×200 logo with logoR 66.96 gives a 108.5 box, k about 0.542, and a
            // drawn size about 216.9×108.5 with its sides clipped.
            val k = maxOf(box / lg.width, box / lg.height)
            val dw = lg.width * k
            val dh = lg.height * k
            val left = cx - dw / 2f
            val topY = cy - dh / 2f
            // restoreToCount removes the clip so later items draw unclipped.
            val save = canvas.save()
            val clip = Path()
            clip.addCircle(cx, cy, logoR * 0.86f, Path.Direction.CW)
            canvas.clipPath(clip)
            canvas.drawBitmap(lg, null, RectF(left, topY, dw + left, dh + topY), Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
            canvas.restoreToCount(save)
        } else {
            // Without a logo, one large diamond flanked by two small ones fills the slot.
            diamond(canvas, pal, cx, cy, w * 0.03f)
            val off = w * 0.052f
            val small = w * 0.012f
            diamond(canvas, pal, cx - off, cy, small)
            diamond(canvas, pal, cx + off, cy, small)
        }
    }
    var y = top + logoBlockHeight(logoR, h)
    for (item in items) {
        when (item) {
            is TextItem -> {
                val text = item.text
                // fitPaint first shrinks the type until no explicit line exceeds contentW, then
                // StaticLayout wraps at word breaks.
                var layout = layoutOf(contentW, text,
                    fitPaint(typeface, text, item.sizeRel * w * scale, item.color, item.bold, contentW))
                val clipped = clipToLines(text, layout, item.maxLines)
                // Text over maxLines is cut and laid out again with a freshly fitted paint.
                if (clipped != null) {
                    layout = layoutOf(contentW, clipped,
                        fitPaint(typeface, clipped, item.sizeRel * w * scale, item.color, item.bold, contentW))
                }
                if (draw) {
                    drawLayout(canvas, w, layout, y)
                    if (item.flowersBeside) {
                        val fr = w * 0.014f
                        // Flowers sit at 13% and 87% of the width, centred on the title's height.
                        flower(canvas, pal, w * 0.13f, layout.height / 2f + y, fr)
                        flower(canvas, pal, w * 0.87f, layout.height / 2f + y, fr)
                    }
                }
                // The gap is a fraction of the height scaled like the type, so a smaller scale
                // also tightens spacing.
                y += layout.height + item.gapAfterRel * h * scale
            }
            is DividerItem -> {
                if (draw) {
                    val sw = w * 0.0035f
                    canvas.drawLine(w * 0.28f, y, w * 0.455f, y, stroke(pal, 150, sw))
                    canvas.drawLine(w * 0.545f, y, w * 0.72f, y, stroke(pal, 150, sw))
                    diamond(canvas, pal, w / 2f, y, w * 0.009f)
                }
                // The divider's own 1.2% of the height is unscaled; only the gap after it shrinks
                // with scale.
                y += h * 0.012f + item.gapAfterRel * h * scale
            }
            is PanelItem -> {
                // Computed in both passes, so measuring and drawing advance y by the same amount.
                val panelH = panelHeight(h, panelTitle, panelAmount, w, pal, contentW, muted, typeface, scale)
                if (draw) {
                    // The panel spans 14% to 86% of the width, narrower than contentW; its text is
                    // laid out at contentW and centred.
                    val rect = RectF(w * 0.14f, y, w * 0.86f, y + panelH)
                    val rr = w * 0.03f
                    canvas.drawRoundRect(rect, rr, rr, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accent(pal, 42) })
                    canvas.drawRoundRect(rect, rr, rr, stroke(pal, 120, w * 0.004f))
                    // The pieces are rebuilt from the same inputs used for panelH, so they match
                    // the measured height.
                    val (label, amount) = panelPieces(panelTitle, panelAmount, w, pal, contentW, muted, typeface, scale)
                    val ty = h * 0.02f * scale + y
                    drawLayout(canvas, w, label, ty)
                    drawLayout(canvas, w, amount, ty + label.height + h * 0.006f * scale)
                }
                y += panelH + item.gapAfterRel * h * scale
            }
        }
    }
    // Subtracting top makes the result independent of the start position, so measuring passes can
    // use top 0.
    return y - top
}
