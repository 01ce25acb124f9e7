/*
 * Builds a remembered click handler that passes the row's transaction id and type to
 * onEditInvoice, using 0 and "sale" when either is null.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solneno.app.data.remote.dto.LedgerRowDto

@Composable
internal fun RowEditInvoiceAction(
    onEditInvoice: (id: Int, type: String) -> Unit,
    row: LedgerRowDto,
): () -> Unit {
    return remember(onEditInvoice, row) {
        {
            onEditInvoice(row.transactionId ?: 0, row.type ?: "sale")
        }
    }
}
