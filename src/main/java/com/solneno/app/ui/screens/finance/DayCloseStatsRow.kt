/*
 * Shows a day close's cash in and cash out side by side as two stat cards, emerald for inflow and
 * danger for outflow.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.tr

class DayCloseStatsRow(private val dto: DayCloseDto?) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Both cards take weight 1f, so they split the row width equally around the 8 dp gap. A
        // null dto shows 0.0 in each.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StatCard(tr("নগদ ইন", "Cash in"), dto?.cashIn ?: 0.0, emerald, Modifier.weight(1f))
            StatCard(tr("নগদ আউট", "Cash out"), dto?.cashOut ?: 0.0, danger, Modifier.weight(1f))
        }
    }
}
