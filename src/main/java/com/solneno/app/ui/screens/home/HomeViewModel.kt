package com.solneno.app.ui.screens.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AssignmentReturn
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.HomeWork
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material.icons.filled.Upload

/** Default quick actions. */
val DEFAULT_SHORTCUTS = listOf(
    Shortcut("add_party",   "পার্টি যোগ করুন", "Add party", Icons.Default.PersonAdd),
    Shortcut("sale",        "বিক্রয় ইনভয়েস", "Sales invoice", Icons.Default.LocalOffer),
    Shortcut("payment_in",  "পেমেন্ট ইন", "Payment in", Icons.Default.Download),
    Shortcut("payment_out", "পেমেন্ট আউট", "Payment out", Icons.Default.Upload),
    Shortcut("purchase",    "ক্রয়", "Purchase", Icons.Default.ShoppingCart),
    Shortcut("add_product", "আইটেম যোগ করুন", "Add item", Icons.Default.Inventory2),
    Shortcut("expense",     "খরচ", "Expense", Icons.Default.AccountBalanceWallet),
    Shortcut("note",        "নোট যোগ করুন", "Add note", Icons.Default.Notes),
    Shortcut("pos",         "কুইক POS", "Quick POS", Icons.Default.PointOfSale),
    Shortcut("income",      "আয়", "Income", Icons.Default.Savings),
    Shortcut("sale_return", "বিক্রয় ফেরত", "Sales return", Icons.Default.AssignmentReturn),
    Shortcut("purchase_return", "ক্রয় ফেরত", "Purchase return", Icons.Default.Undo),
    Shortcut("reports",     "রিপোর্ট", "Reports", Icons.Default.BarChart),
    Shortcut("cash_flow",   "ক্যাশ ফ্লো", "Cash flow", Icons.Default.AccountBalanceWallet),
    Shortcut("reminders",   "রিমাইন্ডার", "Reminders", Icons.Default.NotificationsActive),
    Shortcut("attendance",  "উপস্থিতি", "Attendance", Icons.Default.EventAvailable),
)

/** Further actions, keyed by action id. */
val EXTRA_SHORTCUTS = mapOf(
    "sale_return" to Shortcut("sale_return", "বিক্রয় ফেরত", "Sales return", Icons.Default.AssignmentReturn),
    "purchase_return" to Shortcut("purchase_return", "ক্রয় ফেরত", "Purchase return", Icons.Default.Undo),
    "income" to Shortcut("income", "আয়", "Income", Icons.Default.Savings),
    "pos" to Shortcut("pos", "কুইক POS", "Quick POS", Icons.Default.PointOfSale),
    "cash_flow" to Shortcut("cash_flow", "ক্যাশ ফ্লো", "Cash flow", Icons.Default.AccountBalanceWallet),
    "advances" to Shortcut("advances", "বেতনের অগ্রিম", "Salary advances", Icons.Default.Handshake),
    "attendance" to Shortcut("attendance", "উপস্থিতি", "Attendance", Icons.Default.EventAvailable),
    "loyalty" to Shortcut("loyalty", "লয়ালটি", "Loyalty", Icons.Default.CardGiftcard),
    "reports" to Shortcut("reports", "রিপোর্ট", "Reports", Icons.Default.BarChart),
    "warehouses" to Shortcut("warehouses", "গুদাম", "Warehouses", Icons.Default.HomeWork),
    "forecast" to Shortcut("forecast", "পূর্বাভাস", "Forecast", Icons.Default.TrendingUp),
    "reminders" to Shortcut("reminders", "রিমাইন্ডার", "Reminders", Icons.Default.NotificationsActive),
    "catalog" to Shortcut("catalog", "ক্যাটাগরি", "Categories", Icons.Default.Category),
    "accounting" to Shortcut("accounting", "হিসাব", "Accounting", Icons.Default.AccountBalance),
    "day_close" to Shortcut("day_close", "দিন শেষ", "Day close", Icons.Default.EventAvailable),
    "installments" to Shortcut("installments", "কিস্তি", "Installments", Icons.Default.DateRange),
    "batches" to Shortcut("batches", "ব্যাচ / মেয়াদ", "Batches / expiry", Icons.Default.Inventory2),
    "deliveries" to Shortcut("deliveries", "চালান", "Deliveries", Icons.Default.LocalShipping),
    "quotes" to Shortcut("quotes", "কোটেশন", "Quotations", Icons.Default.Description),
    "cheques" to Shortcut("cheques", "চেক", "Cheques", Icons.Default.AccountBalance),
    "greetings" to Shortcut("greetings", "শুভেচ্ছা", "Greetings", Icons.Default.CardGiftcard),
    "abc" to Shortcut("abc", "ABC স্টক", "ABC stock", Icons.Default.BarChart),
    "tutorials" to Shortcut("tutorials", "টিউটোরিয়াল", "Tutorials", Icons.Default.PlayCircle),
    "referral" to Shortcut("referral", "রেফারেল", "Referral", Icons.Default.CardGiftcard),
    "orders" to Shortcut("orders", "অনলাইন অর্ডার", "Online orders", Icons.Default.ShoppingBag),
    "warranty" to Shortcut("warranty", "ওয়ারেন্টি", "Warranty", Icons.Default.NewReleases),
    "salary" to Shortcut("salary", "বেতন", "Salary", Icons.Default.Payments),
    "staff" to Shortcut("staff", "স্টাফ", "Staff", Icons.Default.Group),
    "business" to Shortcut("business", "ব্যবসা", "Business", Icons.Default.Storefront),
    "slip_settings" to Shortcut("slip_settings", "স্লিপ", "Slip", Icons.Default.Receipt),
    "plan" to Shortcut("plan", "প্ল্যান", "Plan", Icons.Default.Stars),
    "pay_methods" to Shortcut("pay_methods", "পেমেন্ট QR", "Payment QR", Icons.Default.QrCode2),
)

/**
 * distinctBy keeps the first entry per action, so the eight ids in both lists take their
 * DEFAULT_SHORTCUTS entry and position, and the extras follow in map order. 16 defaults plus 24
 * new extras gives 40 entries.
 */
val ALL_SHORTCUTS = (DEFAULT_SHORTCUTS + EXTRA_SHORTCUTS.values).distinctBy { it.action }

/**
 * Locale.US keeps the numeric pattern independent of the device locale. Parsing is lenient by
 * default, so "2026-13-01" rolls over to January 2027 instead of failing.
 */
private val inFmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
/**
 * Both month lists are indexed by Calendar.MONTH, which is 0-based (January is 0), so each must
 * hold exactly 12 names in calendar order.
 */
private val BN_MONTHS = listOf("জানু","ফেব","মার্চ","এপ্রিল","মে","জুন","জুলাই","আগস্ট","সেপ্ট","অক্টো","নভে","ডিসে")
private val EN_MONTHS = listOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")

/** "2026-07-14" → "জুলাই ১৪" (Bangla) or "Jul 14" (English). */
fun shortDate(raw: String, bn: Boolean = true): String = try {
    // The Calendar and inFmt both use the default time zone, so the day read back matches the day
    // written in the string.
    val cal = java.util.Calendar.getInstance()
    // take(10) drops any time suffix, e.g. "2026-07-14T09:30:00" parses as "2026-07-14". A parse
    // failure lands in the catch and returns the last five characters, so "2026/07/14" comes back
    // as "07/14".
    cal.time = inFmt.parse(raw.take(10))!!
    val months = if (bn) BN_MONTHS else EN_MONTHS
    // The day is not zero-padded: the 5th shows as "৫" or "5".
    val day = cal.get(java.util.Calendar.DAY_OF_MONTH).let { if (bn) bnDigits(it) else it }
    "${months[cal.get(java.util.Calendar.MONTH)]} $day"
} catch (_: Throwable) { raw.takeLast(5) }

/**
 * Each character picks the Bangla digit at its offset from '0', e.g. 14 → "১৪". Only non-negative
 * n works, since a '-' gives a negative index.
 */
private fun bnDigits(n: Int): String = n.toString().map { "০১২৩৪৫৬৭৮৯"[it - '0'] }.joinToString("")
