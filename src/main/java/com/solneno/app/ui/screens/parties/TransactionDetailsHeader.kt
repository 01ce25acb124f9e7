/*
 * Draws the heading row above the ledger's transaction list. It reads the type filter from the
 * shared LedgerUiState. When any filter other than "all" is active, it shows that filter's label
 * and a Reset button that sets the filter back to "all" through the view model.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

// Transaction Details heading row (with the active-Type filter label + Reset).
@Composable
internal fun LazyItemScope.TransactionDetailsHeader(
    vm: PartyLedgerViewModel,
    state: State<LedgerUiState>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the title take all free width, which pushes the filter label and the
        // Reset button to the end of the row.
        Text(
            text = tr("লেনদেনের বিবরণ", "Transaction details"),
            style = MaterialTheme.typography.titleSmall,
            color = slate500,
            modifier = Modifier.weight(1f),
        )
        if (state.value.typeFilter != "all") {
            Text(
                text = typeFilterLabel(state.value.typeFilter),
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary,
            )
            // The onClick lambda is remembered per vm, so recomposition reuses the same instance.
            // Once the filter is reset to "all", this whole branch is no longer drawn.
            TextButton(
                onClick = remember(vm) { { vm.setTypeFilter("all") } },
            ) {
                ResetFilterLabel()
            }
        }
    }
}
