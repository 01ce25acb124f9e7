/*
 * Immutable snapshot that the sync screen renders. The defaults mean zero pending items, no
 * conflicts or records, and no message.
 */
package com.solneno.app.ui.screens.sync

import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.PendingTransactionEntity

data class SyncUiState(
    val pending: Int = 0,
    val conflicts: List<PendingTransactionEntity> = emptyList(),
    val records: List<PendingRecordEntity> = emptyList(),
    val message: String? = null
)
