/*
 * Enumerates three cash ranges, each carrying Bangla and English labels and a days value.
 */
package com.solneno.app.ui.screens.home

enum class CashRange(val label: String, val labelEn: String, val days: Int) {
    DAILY("দৈনিক", "Daily", 7),
    WEEKLY("সাপ্তাহিক", "Weekly", 28),
    MONTHLY("মাসিক", "Monthly", 180)
}
