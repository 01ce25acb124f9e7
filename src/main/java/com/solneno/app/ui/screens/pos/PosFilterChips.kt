/*
 * Renders a labelled row of three filter chips for the POS product list. Each chip appears
 * selected when the filter in the shared UI state matches its value. Clicking a chip first asks
 * the view model to switch the filter, then runs the caller's close callback. Because invoke is a
 * member extension on ColumnScope, it can only be called where both this instance and a Column
 * scope are receivers.
 */
package com.solneno.app.ui.screens.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.tr

/** Product filter chip row shown in the POS top bar; each chip applies its filter and closes the bar. */
internal class PosFilterChips(
    private val vm: PosViewModel,
    private val state: State<PosUiState>
) {
    /**
     * It is not declared operator, so callers reach it through with(chips) { invoke(close) }
     * inside a Column, not with call syntax.
     */
    @Composable
    fun ColumnScope.invoke(close: () -> Unit) {
        Spacer(Modifier.height(14.dp))
        Text(tr("পণ্য দেখাও", "Show products"),
            style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The selection is read from state.value during composition, so the chips recompose
            // when the filter changes. At most one chip is selected because each chip compares
            // against a different PosFilter constant.
            FilterChip(state.value.filter == PosFilter.ALL,
                { vm.showAll(); close() }, label = { Text(tr("সব পণ্য", "All products")) })
            FilterChip(state.value.filter == PosFilter.FAVORITES,
                { vm.showFavorites(); close() }, label = { Text(tr("পছন্দ", "Favorites")) })
            FilterChip(state.value.filter == PosFilter.UNCATEGORIZED,
                { vm.showUncategorized(); close() }, label = { Text(tr("বিবিধ", "Uncategorized")) })
        }
    }
}
