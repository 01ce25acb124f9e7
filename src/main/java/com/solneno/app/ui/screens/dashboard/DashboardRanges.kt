/*
 * A fixed list of the date ranges the dashboard can show.
 */
package com.solneno.app.ui.screens.dashboard

import kotlin.Triple
import kotlin.collections.listOf

/**
 * Each Triple holds a range key, its Bengali label and its English label.
 */
val DASHBOARD_RANGES = listOf(
    Triple("today", "আজ", "Today"),
    Triple("this_week", "এই সপ্তাহ", "This week"),
    Triple("this_month", "এই মাস", "This month"),
    Triple("last_month", "গত মাস", "Last month"),
    Triple("this_year", "এই বছর", "This year")
)
