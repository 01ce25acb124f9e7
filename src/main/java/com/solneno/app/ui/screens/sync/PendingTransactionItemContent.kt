/*
 * Renders one entry of a lazy list of pending transactions: the entry at the index is cast, turned
 * into a request by the view model, and shown as a conflict card.
 */
package com.solneno.app.ui.screens.sync

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.data.local.PendingTransactionEntity
import com.solneno.app.data.remote.dto.TransactionRequest

/**
 * Renders the pending transaction at the given index as a conflict card
 * with retry and cancel actions.
 */
class PendingTransactionItemContent(
    private val items: List<*>,
    private val vm: SyncConflictViewModel
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        itemScope.let { scope ->
            val info: PendingTransactionEntity = items[index] as PendingTransactionEntity
            val request: TransactionRequest = vm.describe(info)
            // Both callbacks capture this entry's localId, so retry and drop act on the card that
            // is shown.
            ConflictCard(info, request, onRetry = {
                vm.retry(info.localId)
            }, onCancel = {
                vm.drop(info.localId)
            })
        }
    }
}
