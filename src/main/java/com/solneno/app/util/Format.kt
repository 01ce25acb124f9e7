/*
 * Formats numbers, money, quantities, dates and times for display, switching between Bengali and
 * ASCII digits and names by checking AppLang.current against "en" on every call. enDigits goes the
 * other way, folding Bengali and Arabic-Indic digits to ASCII before parsing or regex matching.
 * The date helpers parse API strings of the form yyyy-MM-dd, with an optional time, through shared
 * SimpleDateFormat instances. When parsing fails, they fall back to dd/MM/yyyy or the raw text.
 * The Bikram converter counts whole days from a fixed reference date, and plain-call wrappers at
 * the end expose the extensions as ordinary functions.
 */
package com.solneno.app.util

import com.solneno.app.ui.theme.AppLang
import com.solneno.app.ui.theme.tr
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * BN is indexed by the digit's value (ch - '0'), so its order must stay zero to nine.
 */
private val BN = charArrayOf('০', '১', '২', '৩', '৪', '৫', '৬', '৭', '৮', '৯')

/** Normalise any Bengali/Arabic digits to plain ASCII. */
fun String.enDigits(): String {
    val sb = StringBuilder()
    for (ch in this) {
        // Each digit block is contiguous, so the offset from its zero gives the value: '৭'
        // (0x09ED) becomes '0' + 7 = '7'. Other characters pass through unchanged.
        val c = ch.code
        sb.append(
            when (c) {
                in 0x09E6..0x09EF -> ('0'.code + (c - 0x09E6)).toChar()   // Bengali
                in 0x0660..0x0669 -> ('0'.code + (c - 0x0660)).toChar()   // Arabic-Indic
                else -> ch
            }
        )
    }
    return sb.toString()
}

/** English digits -> Bengali unless the active language is 'en'. */
fun bnNum(value: Any?): String {
    // A null value gives "" rather than "null". Any value is stringified first, so in Bengali mode
    // bnNum(1200) gives "১২০০", and separators such as ',' or '.' are kept.
    val s = value?.toString() ?: return ""
    if (AppLang.current == "en") return s
    return buildString { for (ch in s) append(if (ch in '0'..'9') BN[ch - '0'] else ch) }
}

/** ৳ amount, 2dp, trailing .00 stripped, Bengali digits optional. */
fun Double.toBdt(symbol: Boolean = true, bengali: Boolean = true): String {
    // The amount is first formatted with US grouping, and only an exact ".00" is stripped. So
    // 1200.0 becomes "1,200" and then "৳১,২০০", while 12.5 keeps "12.50". Because bnNum returns
    // ASCII in English mode, bengali = true only changes digits in non-English mode.
    var s = String.format(Locale.US, "%,.2f", this).removeSuffix(".00")
    if (bengali) s = bnNum(s)
    return if (symbol) "৳$s" else s
}

/**
 * Three decimals are printed, then trailing zeros and the dot are dropped: 2.5 becomes "2.500" and
 * then "2.5", while 3.0 becomes "3.000" and then "3".
 */
fun Double.toQty(): String =
    String.format(Locale.US, "%.3f", this).trimEnd('0').trimEnd('.')

/** "2026-05-14" -> "14/05/2026" (no timezone shift for date-only). */
private val apiDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
private val display = SimpleDateFormat("dd/MM/yyyy", Locale.US)

/**
 * Returns the device's local date in the API's yyyy-MM-dd form.
 */
fun today(): String = apiDate.format(Date())

fun String.toDisplayDate(): String = runCatching {
    // take(10) lets a full timestamp such as "2026-05-14 10:00:00" be read as a date only. Any
    // parse failure returns the input unchanged.
    display.format(apiDate.parse(take(10))!!)
}.getOrDefault(this)

/* ── Date/time in the active language's digits ── */
private val BN_DAYS = arrayOf("রবিবার", "সোমবার", "মঙ্গলবার", "বুধবার", "বৃহস্পতিবার", "শুক্রবার", "শনিবার")
private val BN_MONTHS_FULL = arrayOf(
    "জানুয়ারি", "ফেব্রুয়ারি", "মার্চ", "এপ্রিল", "মে", "জুন",
    "জুলাই", "আগস্ট", "সেপ্টেম্বর", "অক্টোবর", "নভেম্বর", "ডিসেম্বর"
)
private val inDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
private val inDateOnly = SimpleDateFormat("yyyy-MM-dd", Locale.US)

/** Human "Label" for a transaction type, in the active language. */
fun trxLabel(type: String): String = when (type) {
    "sale" -> tr("বিক্রয়", "Sale")
    "sale_return" -> tr("বিক্রয় ফেরত", "Sales return")
    "purchase" -> tr("ক্রয়", "Purchase")
    "purchase_return" -> tr("ক্রয় ফেরত", "Purchase return")
    "payment_in" -> tr("পেমেন্ট গ্রহণ", "Payment in")
    "payment_out" -> tr("পেমেন্ট প্রদান", "Payment out")
    "expense" -> tr("খরচ", "Expense")
    "income" -> tr("আয়", "Income")
    else -> type
}

/** Display (-) for the 4 negative types. */
fun isNegativeType(type: String): Boolean =
    type in listOf("purchase", "expense", "payment_out", "sale_return")

/**
 * "বৃহস্পতিবার, ২৭ নভেম্বর ২০২৫ · ৮:৩০ AM" — locale date/time, in the active language.
 * English digits + English month/day names when language is 'en'.
 */
fun bnDateTime(raw: String?, withTime: Boolean = true, withDay: Boolean = true): String {
    if (raw.isNullOrBlank()) return ""
    // Any failure, including a time part that does not fit the pattern, falls back to the
    // dd/MM/yyyy form of the first ten characters. That form itself returns those characters if
    // they cannot be parsed.
    return runCatching {
        val clean = raw.trim().replace('T', ' ')
        // Anything longer than the ten-character date counts as having a time and must then match
        // the 19-character pattern. For example, "2025-11-27T08:30:00" becomes "2025-11-27
        // 08:30:00".
        val hasTime = clean.length > 10
        val date = (if (hasTime) inDateTime else inDateOnly).parse(clean.take(19))!!
        val cal = java.util.Calendar.getInstance().apply { time = date }
        val en = AppLang.current == "en"
        val sb = StringBuilder()
        if (withDay) {
            // Calendar's DAY_OF_WEEK is 1 for Sunday, so subtracting one indexes BN_DAYS from
            // Sunday.
            sb.append(if (en) SimpleDateFormat("EEE", Locale.US).format(date)
                      else BN_DAYS[cal.get(java.util.Calendar.DAY_OF_WEEK) - 1]).append(", ")
        }
        val month: String =
            if (en) SimpleDateFormat("MMM", Locale.US).format(date)
            else BN_MONTHS_FULL[cal.get(java.util.Calendar.MONTH)]
        sb.append(bnNum(cal.get(java.util.Calendar.DAY_OF_MONTH))).append(' ')
            .append(month).append(' ')
            .append(bnNum(cal.get(java.util.Calendar.YEAR)))
        if (withTime && hasTime) {
            // HOUR runs from 0 to 11, so midnight and noon both show as 12; an AM_PM value of 0
            // means AM.
            val h = cal.get(java.util.Calendar.HOUR).let { if (it == 0) 12 else it }
            val m = String.format(Locale.US, "%02d", cal.get(java.util.Calendar.MINUTE))
            val ap = if (cal.get(java.util.Calendar.AM_PM) == 0) "AM" else "PM"
            sb.append(" · ").append(bnNum(h)).append(':').append(bnNum(m)).append(' ').append(ap)
        }
        sb.toString()
    }.getOrDefault(raw.take(10).toDisplayDate())
}

/** Time-only ("১২:৩০ PM") — empty if no time component. */
fun bnTime(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    val clean = raw.trim().replace('T', ' ')
    // Date-only input has no time to show, so the result is "" rather than a midnight time.
    if (clean.length <= 10) return ""
    return runCatching {
        val cal = java.util.Calendar.getInstance()
        cal.time = inDateTime.parse(clean.take(19))!!
        val h = cal.get(java.util.Calendar.HOUR).let { if (it == 0) 12 else it }
        val m = String.format(Locale.US, "%02d", cal.get(java.util.Calendar.MINUTE))
        val ap = if (cal.get(java.util.Calendar.AM_PM) == 0) "AM" else "PM"
        "${bnNum(h)}:${bnNum(m)} $ap"
    }.getOrDefault("")
}

/* ── Bikram Sambat (বিক্রম সংবৎ) conversion ── */
val BN_BIKRAM_MONTHS =
    arrayOf("বৈশাখ", "জ্যৈষ্ঠ", "আষাঢ়", "শ্রাবণ", "ভাদ্র", "আশ্বিন", "কার্তিক", "অগ্রহায়ণ", "পৌষ", "মাঘ", "ফাল্গুন", "চৈত্র")
val EN_BIKRAM_MONTHS =
    arrayOf("Boishakh", "Joishtho", "Asharh", "Srabon", "Bhadro", "Ashwin", "Kartik", "Ogrohayon", "Poush", "Magh", "Falgun", "Choitro")

private fun gregLeap(g: Int) = (g % 4 == 0) && (g % 100 != 0 || g % 400 == 0)
/**
 * Bengali year N contains the Falgun of Gregorian year N + 594, so that year's leap status adds
 * the extra day. For example, 1433 maps to 2027, giving 365 days.
 */
private fun bnYearLen(bnYear: Int) = (if (gregLeap(bnYear + 594)) 1L else 0L) + 365L

/** Convert a Gregorian ISO date (YYYY-MM-DD) to a Bikram date string in the active language. "" if invalid. */
fun bnBikramDate(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    val date = runCatching { inDateOnly.parse(raw.take(10)) }.getOrNull() ?: return ""
    val cal = java.util.Calendar.getInstance().apply { time = date }
    // Use UTC-noon day diff (no DST skew)
    val cur = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        // The local date fields are re-set at UTC noon, so dividing by a day's milliseconds yields
        // a whole day number that is unaffected by the local offset or DST.
        clear(); set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 12, 0, 0)
    }.timeInMillis / 86_400_000L
    // 2026-04-14 = 1 বৈশাখ 1433
    var ref = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear(); set(2026, 3, 14, 12, 0, 0)
    }.timeInMillis / 86_400_000L
    var rem: Long
    var bnYear: Int
    if (cur >= ref) {
        rem = cur - ref; bnYear = 1433
        // Going forward, whole years are peeled off until rem is a day offset inside bnYear.
        while (rem >= bnYearLen(bnYear)) { rem -= bnYearLen(bnYear); bnYear++ }
    } else {
        bnYear = 1432
        // Going backward, ref is moved to the first day of each earlier year until cur falls
        // inside one. rem is then counted from that year's first day.
        while (cur < ref - bnYearLen(bnYear)) { ref -= bnYearLen(bnYear); bnYear-- }
        rem = cur - (ref - bnYearLen(bnYear))
    }
    // 6 × 31 + 5 × 30 + 29 = 365. Leap years lengthen Falgun (index 10) to 31 days, which matches
    // bnYearLen.
    val months = intArrayOf(31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29)
    if (gregLeap(bnYear + 594)) months[10] = 31
    var m = 0
    // For example, 2026-05-20 is 36 days after ref. Since rem 36 ≥ 31, it becomes 5 with m = 1,
    // giving 6 Joishtho 1433.
    while (rem >= months[m]) { rem -= months[m]; m++ }
    val day = rem.toInt() + 1
    return if (AppLang.current == "en") "$day ${EN_BIKRAM_MONTHS[m]} $bnYear"
           else "${bnNum(day)} ${BN_BIKRAM_MONTHS[m]} ${bnNum(bnYear)}"
}

/* ── Plain-call forms the screens use ── */
@JvmName("enDigitsOf") fun enDigits(text: String): String = text.enDigits()
/**
 * Each wrapper needs its own JvmName, because a top-level function and a same-named extension on
 * the same type compile to the same static JVM signature.
 */
@JvmName("toBdtOf") fun toBdt(amount: Double): String = amount.toBdt()
@JvmName("toQtyOf") fun toQty(qty: Double): String = qty.toQty()
@JvmName("toDisplayDateOf") fun toDisplayDate(date: String): String = date.toDisplayDate()
@JvmName("bnNumExt") fun Any?.bnNum(): String = bnNum(this)

/** Date only, in the active language ("১৪ মে ২০২৬"); "" for null/blank. */
fun dateBn(iso: String?): String = bnDateTime(iso, withTime = false, withDay = false)

/**
 * The yyyy-MM-dd dates found in a batch's expiry text, in order
 * ("2026-05-01, 2026-07-01" → both; no date → empty).
 */
fun expiryDates(expiry: String?): List<String> =
    Regex("""\d{4}-\d{2}-\d{2}""").findAll(expiry?.enDigits().orEmpty()).map { it.value }.toList()
