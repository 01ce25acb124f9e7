package com.solneno.app.ui.screens.pos

import androidx.compose.runtime.Composable

import com.solneno.app.ui.theme.tr

// "All" chip of the quick-pick category row.
@Composable
internal fun CategoryAllChip(filter: PosFilter, onAll: () -> Unit) {
    // Selected only while the filter is ALL; tapping calls onAll.
    FilterChipPill(tr("সব", "All"), filter == PosFilter.ALL, onAll)
}
