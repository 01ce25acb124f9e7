package com.solneno.app.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.ui.theme.tr
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.UUID
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Sends queued records and transactions to the server, then refreshes the local cache when
 * nothing failed. Any failure counted along the way makes the worker ask for a retry.
 */
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val json: Json,
    private val repoLazy: Lazy<SolneNoRepository>
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val fullPreload = inputData.getBoolean(KEY_FULL, false)
        val failedRecords = syncRecords()               // queued non-sale records
        val txs = dao.pendingTransactions()
        var failedTxs = 0

        if (txs.isEmpty()) {
            // No transactions queued: refresh the cache if the records all went through.
            if (failedRecords == 0) runCatching { refreshCache(fullPreload) }
            // Listeners are notified even when records failed and the cache was not refreshed.
            repoLazy.get().notifyDataChanged()
            return if (failedRecords > 0) Result.retry() else Result.success()
        }

        for (pending in txs) {
             // Rows marked fatal or already at MAX_ATTEMPTS are skipped without counting as
             // failures, so they alone never make the worker retry.
             if (pending.fatal || pending.attempts >= MAX_ATTEMPTS) continue
             try {
                var body = json.decodeFromString(TransactionRequest.serializer(), pending.payloadJson)
                 // Resolve temp ids; null means a dependency isn't synced yet — leave it queued.
                val resolved = resolveTempIds(body)
                // Counted as a failure without touching attempts, so waiting on a dependency never
                // uses up the row's attempts.
                if (resolved == null) {
                     failedTxs++
                     continue
                }
                body = resolved
                // Use the row's stored uuid so every retry of this sale sends the same key.
                if (body.clientUuid.isNullOrBlank()) {
                    // A uuid already in the payload wins; otherwise the row's stored one is used,
                    // and a random one only when the row has none.
                    body = body.copy(clientUuid = pending.clientUuid.ifBlank { UUID.randomUUID().toString() })
                }
                val resp = api.createTransaction(body)
                if (resp.success) {
                    // The pending row is removed before the mapping is queued; runCatching keeps a
                    // mapping failure from turning this success into an error.
                    dao.deletePending(pending)
                    // Queue a tx_map record holding the local -> server id mapping.
                    runCatching {
                        // Negative ids tag local rows: localId 7 becomes refId -7, and the new
                        // record's own id 12 becomes tempId -12.
                        val id = dao.queueRecord(PendingRecordEntity(
                            businessId = pending.businessId, kind = "tx_map", refId = -pending.localId.toInt(),
                            label = "tx-map", payload = "{}", clientUuid = pending.clientUuid.ifBlank { UUID.randomUUID().toString() }
                        ))
                        // serverId falls back to 0 when the response carries no data.
                        dao.pendingRecords().find { r -> r.localId == id }?.let { stored ->
                            dao.updateRecordRow(stored.copy(tempId = -id.toInt(), serverId = resp.data?.id ?: 0))
                        }
                    }
                } else {
                    failedTxs++
                    dao.updatePending(pending.copy(
                        attempts = pending.attempts + 1,
                        lastError = resp.message
                    ))
                }
            } catch (e: HttpException) {
                // A 4xx still bumps attempts but is not counted in failedTxs, so it never causes a
                // retry.
                if (e.code() in 400..499) {
                    // The server rejected it: mark it fatal so it is no longer sent.
                    dao.updatePending(pending.copy(attempts = pending.attempts + 1, lastError = readableError(e), fatal = true))
                } else {
                    failedTxs++
                    // 5xx / transient — keep it queued and try again next run.
                    dao.updatePending(pending.copy(
                        attempts = pending.attempts + 1,
                        lastError = tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
                    ))
                }
            } catch (e: SerializationException) {
                // The stored payload can't be decoded; mark it fatal so it is skipped from now on.
                dao.updatePending(pending.copy(
                    lastError = tr("সংরক্ষিত তথ্য পড়া যায়নি", "Couldn't read saved data"),
                    fatal = true
                ))
            } catch (e: Exception) {
                failedTxs++
                 // offline / timeout — count it and try again next run
                dao.updatePending(pending.copy(
                    attempts = pending.attempts + 1,
                    lastError = e.message ?: tr("অজানা ত্রুটি", "Unknown error")
                ))
            }
         }
         // Refresh the cache only when nothing failed in this run.
         if (failedRecords + failedTxs == 0) {
             refreshCache(fullPreload)
         }
        repoLazy.get().notifyDataChanged()

        // Retry while any record or transaction failed; fatal rows are not counted.
        return if (failedRecords + failedTxs > 0) Result.retry() else Result.success()
    }

    companion object {
        /** Attempts after which a pending transaction is no longer sent. */
        const val MAX_ATTEMPTS = 5
        const val KEY_FULL = "fullPreload"
        private const val UNIQUE_NAME = "solneno_sync"
        private const val WAIT_DEP = -1
    }
}
