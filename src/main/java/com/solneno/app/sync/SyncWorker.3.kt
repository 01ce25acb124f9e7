package com.solneno.app.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.ui.theme.tr
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/**
 * Background sync worker for pending records and transactions.
 */
class SyncWorker(
    ctx: Context,
    params: WorkerParameters,
) : CoroutineWorker(ctx, params) {

    private val dao: SolneNoDao
    private val json: Json

    /** Maps a temp id (< 0) to its server id, via its own record or a "tx_map" record. */
    private suspend fun resolveTarget(targetId: Int): Int? {
        // Non-negative ids are already server ids. Null means no server id is known yet.
        if (targetId >= 0) return targetId
        return dao.recordByTempId(targetId)?.serverId
            ?: dao.pendingRecords()
                .firstOrNull { it.kind == "tx_map" && it.targetId == targetId }
                ?.serverId
    }

    /**
     * Is [tempId] still referenced by anything pending? Scans raw payload JSON
     * for the bare temp id, since it can sit in any field of any pending op.
     */
    private suspend fun dependentsRemain(tempId: Int): Boolean {
        // Zero is never a temp id, and its text "0" would match nearly any payload, so it is
        // answered without scanning.
        if (tempId == 0) return false
        val needle = tempId.toString()
        if (dao.pendingTransactions().any { it.payloadJson.contains(needle) }) return true
        return dao.pendingRecords().any {
            // Only unsynced records count; "tx_map" records just hold id mappings and are not
            // dependents.
            it.serverId == null &&
                it.kind != "tx_map" &&
                (it.targetId == tempId || it.payloadJson.contains(needle))
        }
    }

    /**
     * Lift our `{"message":...}` out of an HttpException body without showing raw
     * server JSON to the user. Falls back to a per-status default for bodies we
     * can't read cleanly.
     */
    private fun readableError(e: HttpException): String {
        val raw = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
        val embedded = raw?.let {
            runCatching {
                // Parsing first makes a non-JSON body throw and fall back to the status default.
                // Re-serialising compacts spacing, so `{ "message" : "x" }` becomes
                // `{"message":"x"}` and the search below matches. The message ends at the first
                // quote.
                val js = json.parseToJsonElement(it).toString()
                js.substringAfter("\"message\":\"", "").substringBefore("\"")
            }.getOrNull()
        }
        if (!embedded.isNullOrBlank()) return embedded
        return when (e.code()) {
            403 -> tr("অনুমতি নেই", "No permission")
            404 -> tr("পণ্য বা পার্টি আর নেই", "Product or party no longer exists")
            422 -> tr("তথ্য গ্রহণযোগ্য নয়", "Invalid data")
            else -> tr("ত্রুটি (${e.code()})", "Error (${e.code()})")
        }
    }

    companion object {
        /** [full] is handed to the worker as the "fullPreload" input. */
        fun enqueueOnce(context: Context, full: Boolean = false, delaySeconds: Long = 0) {
            // Retries wait 30s, then 60s, 120s and so on.
            val request = OneTimeWorkRequestBuilder<SyncWorker>()
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .setInputData(workDataOf("fullPreload" to full))
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // REPLACE cancels any queued or running sync, so the latest full and delay values win.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "solneno_sync", ExistingWorkPolicy.REPLACE, request,
            )
        }

        fun enqueuePeriodic(context: Context) {
            val req = PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .build()
            // KEEP leaves an existing schedule untouched, so repeat calls don't restart the
            // 15-minute timer.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "solneno_sync_periodic", ExistingPeriodicWorkPolicy.KEEP, req,
            )
        }
    }
}
