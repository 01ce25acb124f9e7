/*
 * Shows the trailing actions for the party ledger search field: a 20 dp mic icon whose tap runs
 * ledgerVoice, then a clear button. The clear button appears only while the query is non-empty.
 * Clearing calls model.updateSearch(""), so the field empties only once the view model publishes a
 * new LedgerUiState through state.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

@Composable
fun PartyLedgerSearchActions(
    ledgerVoice: () -> Unit,
    model: PartyLedgerViewModel,
    state: State<LedgerUiState>,
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Icon(
            Icons.Default.Mic,
            tr("ভয়েস","Voice"),
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .size(20.dp)
                .clickable(
                    onClick = ledgerVoice
                )
        )
        // Reading state.value here ties this branch to the state, so the clear button appears or
        // disappears on recomposition as the query changes.
        if (state.value.searchQuery.isNotEmpty()) {
            IconButton(onClick = { model.updateSearch("") }) {
                Icon(
                    Icons.Default.Close,
                    tr("মুছুন","Clear")
                )
            }
        }
    }
}
