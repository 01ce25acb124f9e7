/*
 * Renders the party ledger's row of three action buttons, but only once ledger data has loaded.
 * Payment calls the view model's openPay. The centre button only sets the caller-owned newTrxOpen
 * flag. Sale runs the caller's onSale callback.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.emerald

class PartyLedgerBottomBar(
    private val state: androidx.compose.runtime.State<LedgerUiState>,
    private val vm: PartyLedgerViewModel,
    private val onSale: () -> Unit,
    private val newTrxOpen: androidx.compose.runtime.MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Reading state.value subscribes this composable to the state. The row therefore appears
        // on the first recomposition after data becomes non-null, and disappears again if it turns
        // null.
        if (state.value.data == null) return
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Payment goes through vm.openPay instead of a local flag, unlike the centre button.
            ExtendedFloatingActionButton(
                onClick = { vm.openPay() },
                icon = { Icon(Icons.Default.ArrowDownward, null) },
                text = { Text("Payment") },
                containerColor = emerald,
                contentColor = Color.White,
            )
            // This click only ever sets newTrxOpen to true. Setting it back to false is left to
            // whatever reads the flag.
            FloatingActionButton(
                onClick = { newTrxOpen.value = true },
                shape = CircleShape,
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ) { Icon(Icons.Default.Add, "New Transaction") }
            // onSale is passed straight through as the click handler, with no wrapping.
            ExtendedFloatingActionButton(
                onClick = onSale,
                icon = { Icon(Icons.Default.ArrowUpward, null) },
                text = { Text("Sale") },
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            )
        }
    }
}
