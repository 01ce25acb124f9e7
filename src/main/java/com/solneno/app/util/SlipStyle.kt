package com.solneno.app.util

/** রসিদ-স্লিপের নকশা; key সেশনে জমা থাকে। */
enum class SlipStyle(
    val key: String,
    val label: String,
    val labelEn: String,
    val note: String,
    val noteEn: String,
) {
    COMPACT("compact", "সংক্ষিপ্ত", "Compact", "ঠিকানা ছাড়া ছোট স্লিপ — কাগজ বাঁচে", "Short slip without the address — saves paper"),
    DETAILED("detailed", "বিস্তারিত", "Detailed", "ঠিকানা ও সব তথ্যসহ পূর্ণ স্লিপ", "Full slip with address and all details");

    companion object {
        /** Unknown or missing keys give DETAILED, the stored default. */
        fun from(key: String?): SlipStyle = entries.firstOrNull { it.key == key } ?: DETAILED
    }
}
