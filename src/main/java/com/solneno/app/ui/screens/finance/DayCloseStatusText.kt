/*
 * Shows a bold emerald line stating the day is closed, followed by the counted cash formatted with
 * toBdt.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt

/**
 * dto is non-null here, unlike the other day close cards, and only countedCash may be null.
 */
class DayCloseStatusText(private val dto: DayCloseDto) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = tr(
                "এই দিন বন্ধ · গুণে " + dto.countedCash?.toBdt(),
                "Day closed · counted " + dto.countedCash?.toBdt()
            ),
            color = emerald,
            fontWeight = FontWeight.Bold
        )
    }
}
