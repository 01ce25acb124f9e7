/*
 * Maps plan keys to display text through two independent lookups, one for ability keys and one for
 * limit keys. Each matches the key exactly and case-sensitively in a when expression, then hands a
 * Bengali and an English wording to tr. The two functions share no state and can be called in any
 * order. A key such as "warehouses" appears in both tables with a different label in each, so
 * callers must pick the function by the kind of key they hold. Adding a key means adding one
 * branch; a key that differs only in case or spacing still falls to the else branch.
 */
package com.solneno.app.util

import com.solneno.app.ui.theme.tr

/**
 * Human-readable (bilingual) labels for the plan ability keys & limit keys,
 * so nobody sees raw keys like "reports_advanced".
 *
 * NOTE: abilityLabel falls back to the key ITSELF (not ""), so an unknown key
 * still shows something rather than a blank space. limitLabel falls back to "".
 */
fun abilityLabel(key: String): String = when (key) {
    "offline_sync"      -> tr("অফলাইন ব্যবহার ও সিঙ্ক", "Offline use & sync")
    "warehouses"        -> tr("একাধিক গুদাম", "Multiple warehouses")
    "reports_advanced"  -> tr("উন্নত রিপোর্ট ও চার্ট", "Advanced reports & charts")
    "data_import"       -> tr("ডেটা ইমপোর্ট", "Data import")
    "backup"            -> tr("ডেটা ব্যাকআপ", "Data backup")
    "camera"            -> tr("ক্যামেরা অপশন", "Camera options")
    "export"            -> tr("PDF+Excel এক্সপোর্ট (উভয়)", "PDF+Excel export (both)")
    "variants"          -> tr("পণ্যের ভ্যারিয়েন্ট", "Product variants")
    "printing"          -> tr("প্রিন্ট ও PDF", "Printing & PDF")
    "quotes"            -> tr("কোটেশন", "Quotations")
    "accounting"        -> tr("ডাবল-এন্ট্রি অ্যাকাউন্টিং", "Double-entry accounting")
    "push_notifications"-> tr("পুশ নোটিফিকেশন", "Push notifications")
    "staff_payroll"     -> tr("স্টাফ বেতন ও অগ্রিম", "Staff payroll & advances")
    "online_orders"     -> tr("অনলাইন অর্ডার পোর্টাল", "Online order portal")
    "reports_basic"     -> tr("বেসিক রিপোর্ট", "Basic reports")
    "referral"          -> tr("রেফারেল প্রোগ্রাম", "Referral program")
    "multi_business"    -> tr("একাধিক ব্যবসা", "Multiple businesses")
    "export_excel"      -> tr("Excel/CSV এক্সপোর্ট", "Excel/CSV export")
    "barcode"           -> tr("বারকোড ও লেবেল প্রিন্ট", "Barcode & label printing")
    "batches"           -> tr("ব্যাচ ও মেয়াদ", "Batches & expiry")
    "day_close"         -> tr("দিন শেষ", "Day close")
    "abc"               -> tr("ABC বিশ্লেষণ", "ABC analysis")
    "api"               -> tr("API টোকেন", "API tokens")
    "pos"               -> tr("POS (দ্রুত বিক্রয়)", "POS (quick sales)")
    "sms"               -> tr("SMS পাঠানো", "SMS sending")
    "export_pdf"        -> tr("PDF এক্সপোর্ট", "PDF export")
    "voice_input"       -> tr("ভয়েস ইনপুট", "Voice input")
    "loyalty"           -> tr("লয়ালটি পয়েন্ট", "Loyalty points")
    "forecast"          -> tr("বিক্রয় পূর্বাভাস", "Sales forecast")
    "business_card"     -> tr("ডিজিটাল বিজনেস কার্ড", "Digital business card")
    "cheques"           -> tr("চেক রেজিস্টার", "Cheque register")
    "image_upload"      -> tr("ছবি আপলোড", "Image upload")
    "custom_branding"   -> tr("কাস্টম ব্র্যান্ডিং", "Custom branding")
    "multi_currency"    -> tr("একাধিক মুদ্রা", "Multi-currency")
    "deliveries"        -> tr("চালান ও ডেলিভারি", "Deliveries")
    "reminders"         -> tr("বাকি রিমাইন্ডার", "Due reminders")
    "recurring"         -> tr("পুনরাবৃত্ত খরচ", "Recurring expenses")
    "attendance"        -> tr("উপস্থিতি ও GPS", "Attendance & GPS")
    "scanner"           -> tr("QR / বারকোড স্ক্যানার", "QR / barcode scanner")
    "serials"           -> tr("সিরিয়াল নম্বর ট্র্যাকিং", "Serial number tracking")
    "installments"      -> tr("কিস্তি", "Installments")
    "sharing"           -> tr("WhatsApp / শেয়ার", "WhatsApp / sharing")
    "invoice_template"  -> tr("ইনভয়েস টেমপ্লেট বাছাই", "Invoice template choice")
    else -> key
}

/**
 * This resolves limit keys only, so an ability key such as "reports_advanced" yields an empty
 * string, and a caller showing it beside a limit value displays no name. For example,
 * limitLabel("warehouses") passes the Bengali text and "Warehouse count" to tr, while
 * abilityLabel("warehouses") passes the "Multiple warehouses" pair.
 */
fun limitLabel(key: String): String = when (key) {
    "warehouses"            -> tr("গুদামের সংখ্যা", "Warehouse count")
    "products"              -> tr("পণ্যের সংখ্যা", "Product count")
    "staff"                 -> tr("স্টাফের সংখ্যা", "Staff count")
    "monthly_transactions"  -> tr("মাসিক লেনদেন", "Monthly transactions")
    "businesses"            -> tr("ব্যবসার সংখ্যা", "Business count")
    else -> ""
}
