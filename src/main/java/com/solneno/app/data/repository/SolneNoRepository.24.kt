package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PendingTransactionEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.TransactionEntity
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
    private val context: Context,
) {

    companion object

    /** Queued changes the server rejected. */
    val conflicts: Flow<List<PendingTransactionEntity>> = dao.conflicts()

    val conflictCount: Flow<Int> = conflicts.map { it.size }

    /** Reflect an offline transaction's effect on local stock. */
    private suspend fun applyLocalStock(body: TransactionRequest) {
        // Purchases and sale returns add stock; sales and purchase returns remove it. Any other
        // type leaves stock untouched. For example, a sale line with qty 2.5 bumps that product by
        // -2.5.
        val factor = when (body.type) {
            "purchase" -> +1.0
            "sale" -> -1.0
            "sale_return" -> +1.0
            "purchase_return" -> -1.0
            else -> return
        }
        body.items.orEmpty().forEach { item ->
            val pid = item.productId?.takeIf { it > 0 } ?: return@forEach
            dao.bumpStock(pid, factor * item.qty)
        }
    }

    /** Name of the party (or local record) a request references. */
    private suspend fun partyNameOf(partyId: Int?): String? {
        if (partyId == null) return null
        // Without a selected business, no name is resolved.
        val bid = session.businessIdBlocking() ?: return null
        // Negative ids are local records looked up by temporary id. Other ids are matched against
        // the current business's parties.
        return if (partyId < 0) {
            dao.recordByTempId(partyId)?.title
        } else {
            dao.partiesOnce(bid).firstOrNull { it.id == partyId }?.name
        }
    }

    /**
     * Returns null instead of throwing when the stored payload cannot be decoded.
     */
    fun describePending(item: PendingTransactionEntity) =
        runCatching { json.decodeFromString<TransactionRequest>(item.payloadJson) }.getOrNull()

    /** Re-enqueue a rejected change and run a sync. */
    suspend fun retryConflict(id: Long) {
        dao.retryPending(id)
        // The sync is enqueued only after the change is re-queued, so the run can pick it up.
        SyncWorker.enqueueOnce(context)
    }

    /** Discard a rejected change. */
    suspend fun dropConflict(id: Long) {
        dao.dropPending(id)
    }

    fun triggerSync() {
        SyncWorker.enqueueOnce(context)
    }

    // Transactions

    suspend fun transaction(id: Int) = cached("trx:$id", TransactionDto.serializer()) {
        safeCall { api.transaction(id) }
    }

    suspend fun updateTransaction(id: Int, body: TransactionRequest): Result<TransactionDto> {
        // A negative id is a transaction still in the offline queue. Its queued payload is patched
        // rather than queuing a separate edit.
        val result = if (id >= 0) {
            queueable(
                op = { safeCall { api.updateTransaction(id, body) } },
                opKind = "transaction_edit",
                targetDesc = tr("সম্পাদনা — ${trxLabelOf(body.type)} #$id", "Edit — ${trxLabelOf(body.type)} #$id"),
                payloadOf = { json.encodeToString(TransactionRequest.serializer(), it) },
                optimistic = body,
                optimisticMsg = tr("পরিবর্তন সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Change saved — syncing shortly"),
                targetId = id,
                isWrite = true,
            )
        } else {
            // Returns directly, skipping the local cache update below. A null from the patch means
            // the queued entry is gone.
            return patchQueuedTransaction(id, body)
                ?: Result.Error(tr("অপেক্ষমাণ লেনদেনটি আর নেই", "The pending transaction no longer exists"))
        }
        if (result is Result.Success) {
            // The cache row is written only when a business is selected. The result is returned
            // either way.
            val bid = session.businessIdBlocking() ?: return result
            val t = result.data
            dao.upsertTransactions(listOf(TransactionEntity(t.id, bid, t.type, t.invoiceNo, t.date, t.total, t.paid, t.due, t.party?.name)))
        }
        return result
    }

    suspend fun deleteTransaction(id: Int): Result<Unit> {
        val result = if (id >= 0) {
            queueable(
                op = { safeCall { api.deleteTransaction(id) } },
                opKind = "transaction_delete",
                targetDesc = tr("মুছে ফেলা — লেনদেন #$id", "Delete — transaction #$id"),
                payloadOf = { "{}" },
                optimistic = Unit,
                optimisticMsg = tr("মুছে ফেলা হ\u09af\u09bcেছে — কিছুক্ষণেই সিঙ্ক হবে", "Deleted — syncing shortly"),
                targetId = id,
                isWrite = true,
            )
        } else {
            // The queued transaction is dropped and success is returned, without touching the
            // local transaction cache.
            dropQueuedTransaction(id)
            return Result.Success(Unit)
        }
        if (result is Result.Success) {
            val bid = session.businessIdBlocking() ?: return result
            dao.deleteTransactionsByIds(listOf(id), bid)
        }
        return result
    }

}
