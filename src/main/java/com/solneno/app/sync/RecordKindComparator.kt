/*
 * Sorts pending records by kind only, so records of equal rank compare as 0 and a stable sort
 * keeps their existing order.
 */
package com.solneno.app.sync

import com.solneno.app.data.local.PendingRecordEntity
import kotlin.comparisons.compareValues

internal class RecordKindComparator : Comparator<PendingRecordEntity> {
    override fun compare(a: PendingRecordEntity, b: PendingRecordEntity): Int =
        compareValues(kindRank(a), kindRank(b))
}

// Plain records first, then edits and deletes, then transactions.
private fun kindRank(entity: PendingRecordEntity): Int = when {
    // This check comes first, so a kind such as transaction_edit ranks 2, not 1.
    entity.kind.startsWith("transaction_") -> 2
    entity.kind.endsWith("_edit") || entity.kind.endsWith("_delete") -> 1
    else -> 0
}
