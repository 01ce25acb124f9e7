package com.solneno.app.ui.screens.parties

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solneno.app.data.remote.dto.LedgerRowDto

/**
 * The click handler is kept per view model and row. It passes the row's transaction id unchanged,
 * even when null.
 */
@Composable
internal fun RowOpenInvoiceAction(vm: PartyLedgerViewModel, row: LedgerRowDto): () -> Unit {
    return remember(vm, row) {
        {
            vm.openInvoice(row.transactionId)
        }
    }
}
