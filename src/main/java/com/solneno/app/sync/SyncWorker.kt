package com.solneno.app.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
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
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.DeliveryStatusRequest
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PhotoQueueRequest
import com.solneno.app.data.remote.dto.PresetRequest
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.remote.dto.UuidOnly
import com.solneno.app.data.remote.dto.VariantEditQueue
import com.solneno.app.data.repository.SolneNoRepository
import com.solneno.app.ui.theme.tr
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

/**
 * Sends queued records and transactions to the server, then refreshes the local cache when
 * nothing failed. Any failure counted along the way makes the worker ask for a retry.
 */
@HiltWorker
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
                            businessId = pending.businessId, kind = "tx_map", targetId = -pending.localId.toInt(),
                            title = "tx-map", payloadJson = "{}", clientUuid = pending.clientUuid.ifBlank { UUID.randomUUID().toString() }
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
                // A 4xx other than 408 or 429 still bumps attempts but is not counted in failedTxs,
                // so it never causes a retry.
                if (e.code() in 400..499 && e.code() != 408 && e.code() != 429) {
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

    /**
     * Sends the queued records: plain ones first, then edits and deletes, then transaction edits
     * ([RecordKindComparator]). Answers how many failed and stay queued; a server rejection stays
     * in the table marked fatal, for the sync screen.
     */
    private suspend fun syncRecords(): Int {
        var failed = 0
        // serverId >= 0: already sent, the row only maps its temp id. (A queued logo keeps a
        // negative one.)
        val queue = dao.pendingRecords()
            .filter { it.kind != "tx_map" && (it.serverId ?: -1) < 0 }
            .sortedWith(RecordKindComparator())
        for (rec in queue) {
            if (rec.fatal || rec.attempts >= MAX_ATTEMPTS) continue
            try {
                // Target still a temp id of an unsent record: wait for it.
                val target = resolveTarget(rec.targetId) ?: WAIT_DEP
                val resp = if (target == WAIT_DEP) null else send(rec, target)
                if (resp == null) {
                    failed++
                    continue
                }
                if (resp.success) {
                    val newId = when (val d = resp.data) { is PartyDto -> d.id; is ProductDto -> d.id; else -> 0 }
                    // নতুন রেকর্ড: temp id -> server id মিলটা রেখে দাও
                    if (rec.tempId < 0) dao.updateRecordRow(rec.copy(serverId = newId, error = null))
                    else dao.deleteRecord(rec)
                } else {
                    failed++
                    dao.updateRecord(rec.copy(attempts = rec.attempts + 1, error = resp.message))
                }
            } catch (e: HttpException) {
                if (e.code() in 400..499 && e.code() != 408 && e.code() != 429) {
                    dao.updateRecord(rec.copy(attempts = rec.attempts + 1, error = readableError(e), fatal = true))
                } else {
                    failed++
                    dao.updateRecord(rec.copy(
                        attempts = rec.attempts + 1,
                        error = tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
                    ))
                }
            } catch (e: SerializationException) {
                dao.updateRecord(rec.copy(error = tr("সংরক্ষিত তথ্য পড়া যায়নি", "Couldn't read saved data"), fatal = true))
            } catch (e: Exception) {
                failed++
                dao.updateRecord(rec.copy(attempts = rec.attempts + 1, error = e.message ?: tr("অজানা ত্রুটি", "Unknown error")))
            }
        }
        // Id mappings nothing pending refers to any more are dropped.
        dao.pendingRecords()
            .filter { (it.serverId ?: -1) >= 0 && !dependentsRemain(if (it.kind == "tx_map") it.targetId else it.tempId) }
            .forEach { dao.deleteRecord(it) }
        return failed
    }

    /** One queued record to its endpoint; null while its body still names an unsent temp id. */
    private suspend fun send(rec: PendingRecordEntity, id: Int): ApiResponse<*>? {
        val p = rec.payloadJson
        return when (rec.kind) {
            "note_create" -> api.createNote(json.decodeFromString(p))
            "note_edit" -> api.updateNote(id, json.decodeFromString(p))
            "note_delete" -> api.deleteNote(id)
            "salary" -> api.createSalary(json.decodeFromString(p))
            "salary_delete" -> api.deleteSalary(id)
            "advance" -> api.createAdvance(json.decodeFromString(p))
            "attendance" -> api.markAttendance(json.decodeFromString(p))
            "redeem" -> api.redeemPoints(id, json.decodeFromString(p))
            "party" -> api.createParty(json.decodeFromString(p))
            "party_edit" -> api.updateParty(id, json.decodeFromString(p))
            "party_delete" -> api.deleteParty(id)
            "product" -> api.createProduct(json.decodeFromString(p))
            "product_edit" -> api.updateProduct(id, json.decodeFromString(p))
            "product_delete" -> api.deleteProduct(id)
            "stock_adjust" -> api.adjustStock(id, json.decodeFromString(p))
            "dashboard_layout" -> api.saveDashboardLayout(json.decodeFromString(p))
            "dashboard_preset" -> api.applyDashboardPreset(mapOf("preset" to json.decodeFromString<PresetRequest>(p).preset))
            "variant" -> api.addVariant(id, json.decodeFromString(p))
            "variant_edit" -> json.decodeFromString<VariantEditQueue>(p).let { api.updateVariant(id, it.variantId, it.body!!) }
            "variant_delete" -> api.deleteVariant(id, json.decodeFromString<VariantEditQueue>(p).variantId)
            "serials" -> api.addSerials(id, json.decodeFromString(p))
            "order_confirm" -> api.confirmOrder(id)
            "order_status" -> api.updateOrderStatus(id, mapOf("status" to json.decodeFromString<DeliveryStatusRequest>(p).status))
            "notification_read" -> api.markNotificationRead(id)
            "notification_read_all" -> api.markAllNotificationsRead()
            "transaction_edit" -> api.updateTransaction(id, resolveTempIds(json.decodeFromString(p)) ?: return null)
            "transaction_delete" -> api.deleteTransaction(id)
            "payment" -> api.collectPayment(json.decodeFromString(p))
            "printer_save" -> api.savePrinter(json.decodeFromString(p))
            "printer_delete" -> api.deletePrinter(id)
            "category" -> api.createCategory(json.decodeFromString(p))
            "category_edit" -> api.updateCategory(id, json.decodeFromString(p))
            "category_delete" -> api.deleteCategory(id)
            "brand" -> api.createBrand(json.decodeFromString(p))
            "brand_edit" -> api.updateBrand(id, json.decodeFromString(p))
            "unit" -> api.createUnit(json.decodeFromString(p))
            "unit_edit" -> api.updateUnit(id, json.decodeFromString(p))
            "unit_delete" -> api.deleteUnit(id)
            "reminder" -> api.createReminder(json.decodeFromString(p))
            "warehouse" -> api.createWarehouse(json.decodeFromString(p))
            "transfer" -> api.transferWarehouse(json.decodeFromString(p))
            "forecast_order" -> api.forecastOrder(json.decodeFromString(p))
            "staff_add" -> api.addStaff(json.decodeFromString(p))
            "staff_delete" -> api.removeStaff(id)
            "profile_edit" -> api.updateProfile(json.decodeFromString(p))
            "business_edit" -> api.updateBusiness(json.decodeFromString(p))
            "day_close" -> api.closeDay(json.decodeFromString(p))
            "recurring" -> api.createRecurring(json.decodeFromString(p))
            "installment_create" -> api.createInstallment(json.decodeFromString(p))
            "installment_pay" -> api.payInstallment(id, json.decodeFromString(p))
            "batch" -> api.createBatch(json.decodeFromString(p))
            "batch_delete" -> api.deleteBatch(id)
            "delivery" -> api.createDelivery(json.decodeFromString(p))
            "delivery_status" -> api.deliveryStatus(id, json.decodeFromString(p))
            "convert" -> api.convertTransaction(id, json.decodeFromString<UuidOnly>(p).clientUuid)
            "cheque" -> api.createCheque(json.decodeFromString(p))
            "cheque_status" -> api.chequeStatus(id, json.decodeFromString(p))
            "photo", "business_logo" -> sendPhoto(rec.kind, json.decodeFromString(p), id)
            else -> throw SerializationException("unknown kind ${rec.kind}")
        }
    }

    /** Uploads a photo the repository kept on disk, then removes the file. */
    private suspend fun sendPhoto(kind: String, q: PhotoQueueRequest, id: Int): ApiResponse<*> {
        val file = File(applicationContext.filesDir, q.path)
        val field = if (kind == "business_logo") "logo" else "photo"
        val part = MultipartBody.Part.createFormData(field, file.name, file.asRequestBody(q.mime.toMediaType()))
        val resp = when {
            kind == "business_logo" -> api.uploadBusinessLogo(part)
            q.type == "party" -> api.uploadPartyPhoto(id, part)
            else -> api.uploadTransactionPhoto(id, part)
        }
        if (resp.success) file.delete()
        return resp
    }

    private suspend fun refreshCache(full: Boolean = false) {
        val repo = repoLazy.get()
        coroutineScope { refreshCacheScope(repo) }
        try {
            val age = repo.cacheAge()
            // 6 * 60 * 60 * 1000L is 21,600,000 ms, six hours; an older cache or a full request
            // triggers preloadAll.
            if (full || age > 6 * 60 * 60 * 1000L) repo.preloadAll()   // değişiklikler + 6 saatlik tam tazeleme
        } catch (_: Throwable) {}
    }

    // Bir kuyruk satırının gövdesindeki geçici (negatif) yerel id'leri
    // sunucu id'sine çevirir.
    // Null dönerse id'ler henüz çözümlenemedi.
    private suspend fun resolveTempIds(body: com.solneno.app.data.remote.dto.TransactionRequest):
        com.solneno.app.data.remote.dto.TransactionRequest? {
        var out = body
        val pid = out.partyId
        if (pid != null && pid < 0) {
            val server = dao.recordByTempId(pid)?.serverId ?: return null
            out = out.copy(partyId = server)
        }
        // Without items, only the party id needed resolving.
        val items = out.items ?: return out
        // When no product id is negative, the item list is not copied; null ids count as 0.
        if (items.none { (it.productId ?: 0) < 0 }) return out
        out = out.copy(items = items.map { it ->
            val prodId = it.productId
            if (prodId != null && prodId < 0) {
                // A negative product id with no serverId yet aborts the whole body with null, so
                // no partly resolved request is returned.
                val server = dao.recordByTempId(prodId)?.serverId ?: return null
                it.copy(productId = server)
            } else it
        })
        return out
    }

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
        /** Attempts after which a pending transaction is no longer sent. */
        const val MAX_ATTEMPTS = 5
        const val KEY_FULL = "fullPreload"
        private const val UNIQUE_NAME = "solneno_sync"
        private const val WAIT_DEP = -1

        /** [full] is handed to the worker as the "fullPreload" input. */
        fun enqueueOnce(context: Context, full: Boolean = false, delaySeconds: Long = 0) {
            // Retries wait 30s, then 60s, 120s and so on.
            val request = OneTimeWorkRequestBuilder<SyncWorker>()
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .setInputData(workDataOf(KEY_FULL to full))
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // REPLACE cancels any queued or running sync, so the latest full and delay values win.
            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE_NAME, ExistingWorkPolicy.REPLACE, request,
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
