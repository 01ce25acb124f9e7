package com.solneno.app.ui.screens.sync

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solneno.app.data.local.PendingRecordEntity

/**
 * Renders the pending record at the given index as a card with a cancel action.
 */
class RecordItemContent(
    private val items: List<*>,
    private val vm: SyncConflictViewModel
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        itemScope.let { scope ->
            val info: PendingRecordEntity = items[index] as PendingRecordEntity
            RecordCard(info, onCancel = {
                vm.dropRecord(info.localId)
            })
        }
    }
}
