/*
 * Renders the ledger row at index as a LedgerRow, with view, edit and delete handlers built by the
 * Row*Action helpers. The index must be within items. When row.type is null, the edit handler is
 * null, so that row gets no edit action.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solneno.app.data.remote.dto.LedgerRowDto

@Composable
internal fun LazyItemScope.LedgerItemContent(
    vm: PartyLedgerViewModel,
    onEditInvoice: (id: Int, type: String) -> Unit,
    deleteTrxId: MutableState<Int?>,
    items: List<LedgerRowDto>,
    index: Int,
) {
    val row = items[index]
    LedgerRow(
        row = row,
        onViewInvoice = RowOpenInvoiceAction(vm, row),
        onEditInvoice = if (row.type != null) RowEditInvoiceAction(onEditInvoice, row) else null,
        onDelete = RowDeleteTrxAction(row, deleteTrxId),
    )
}
