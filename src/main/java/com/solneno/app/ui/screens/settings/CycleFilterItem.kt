/*
 * Horizontally scrolling row of four filter chips for choosing a plan cycle. A chip is marked
 * selected when the state's cycle equals its string key, and a click sends that same key to
 * setCycle. The highlighted chip therefore follows the state, not the click itself.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

@Composable
internal fun LazyItemScope.CycleFilterItem(state: State<PlanUiState>, vm: PlanPrinterViewModel) {
    // horizontalScroll keeps every chip reachable when the row is wider than the screen, instead
    // of clipping it.
    Row(
        Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each key string must exactly match what setCycle stores in the state. A cycle value
        // outside these four leaves no chip selected.
        FilterChip(
            selected = state.value.cycle == "monthly",
            onClick = { vm.setCycle("monthly") },
            label = { Text(tr("মাসিক", "Monthly")) }
        )
        FilterChip(
            selected = state.value.cycle == "quarterly",
            onClick = { vm.setCycle("quarterly") },
            label = { Text(tr("ত্রৈমাসিক", "Quarterly")) }
        )
        FilterChip(
            selected = state.value.cycle == "semiannual",
            onClick = { vm.setCycle("semiannual") },
            label = { Text(tr("ষান্মাসিক", "Semi-annual")) }
        )
        FilterChip(
            selected = state.value.cycle == "yearly",
            onClick = { vm.setCycle("yearly") },
            label = { Text(tr("বার্ষিক", "Yearly")) }
        )
    }
}
