/*
 * Renders a day close's expected cash as one full-width emerald stat card, meant to be invoked
 * inside a lazy list item.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

class DayCloseExpectedCard(private val dto: DayCloseDto?) {

    @Composable
    operator fun LazyItemScope.invoke() {
        StatCard(
            label = tr("থাকা উচিত", "Should have"),
            amount = dto?.expectedCash ?: 0.0,
            tint = emerald,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
