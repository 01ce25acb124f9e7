/*
 * Builds a click handler, remembered per row, that stores the row's transaction id in the shared
 * deleteTrxId state.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solneno.app.data.remote.dto.LedgerRowDto

@Composable
internal fun RowDeleteTrxAction(
    row: LedgerRowDto,
    deleteTrxId: MutableState<Int?>,
): () -> Unit {
    return remember(row) {
        {
            deleteTrxId.value = row.transactionId
        }
    }
}
