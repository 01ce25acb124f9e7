package com.solneno.app.ui.screens.parties

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

@Composable
fun PartyLedgerFilterIcon(state: State<LedgerUiState>) {
    // Primary tint whenever typeFilter is anything but "all", so an active filter stands out;
    // slate500 otherwise.
    Icon(
        Icons.Default.FilterList,
        tr("ফিল্টার","Filter"),
        tint = if (state.value.typeFilter != "all")
            MaterialTheme.colorScheme.primary
        else
            slate500
    )
}
