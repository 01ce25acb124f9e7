package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.tr
import java.util.UUID
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository constructor(
    private val context: Context,
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
) {

    val pendingRecords: Flow<Int> = dao.observePendingCount()

    val pendingParties: Flow<List<PendingRecordEntity>> = dao.observePendingParties()

    val pendingStaff: Flow<List<PendingRecordEntity>> = dao.observePendingStaff()

    val pendingStaffCount: Flow<Int> = dao.observePendingStaffCount()

    val pendingProducts: Flow<List<PendingRecordEntity>> = dao.observePendingProducts()

    /** Queues a new product locally and schedules a sync; the returned message is shown to the user. */
    suspend fun createProduct(body: ProductRequest): Result<ProductDto> {
        // After this line clientUuid is never null, which the non-null assertion in the
        // queueRecord call relies on.
        val request = body.copy(clientUuid = body.clientUuid ?: UUID.randomUUID().toString())
        queueRecord(
            "product",
            request.name,
            json.encodeToString(ProductRequest.serializer(), request),
            request.clientUuid!!,
        )
        notifyDataChanged()
        SyncWorker.enqueueOnce(context, delaySeconds = 1L)
        // The product exists only in the queue, so no ProductDto is available; the result is an
        // Error that carries only the notice text.
        return Result.Error(
            tr("পণ্য সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Product saved — syncing shortly")
        )
    }

    /**
     * Stores a record in the offline queue and returns its temporary id: the negated local row id,
     * which is also written back into the queued row.
     */
    internal suspend fun queueRecord(kind: String, title: String, payload: String, uuid: String): Int {
        // With no business in the session, the record is queued under business 0.
        val businessId = session.businessIdBlocking() ?: 0
        val localId = dao.queueRecord(
            PendingRecordEntity(
                businessId = businessId,
                kind = kind,
                title = title,
                payload = payload,
                clientUuid = uuid,
            )
        )
        // Negative ids mark queued records (local row 7 becomes -7), which is how updateProduct
        // and deleteProduct tell them apart from server ids.
        val tempId = -localId.toInt()
        // The row is re-read to store tempId; if it is not found, tempId is never written back and
        // recordByTempId cannot find it later.
        val queued = dao.pendingRecords().firstOrNull { it.localId == localId }
        if (queued != null) {
            dao.updateRecordRow(queued.copy(tempId = tempId))
        }
        SyncWorker.enqueueOnce(context)
        return tempId
    }

    suspend fun dropRecord(id: Long) {
        dao.dropRecord(id)
    }

    suspend fun retryRecords() {
        SyncWorker.enqueueOnce(context)
    }

    suspend fun updateProduct(id: Int, body: ProductRequest): Result<ProductDto> {
        // New product still in the offline queue -> rewrite its queued payload so the product that
        // finally syncs already has these values.
        if (id < 0) {
            // A null from patchQueuedRecord covers both a removed record and one that has already
            // synced.
            return patchQueuedRecord<ProductDto>(id, json.encodeToString(ProductRequest.serializer(), body), body.name)
                ?: Result.Error(tr("অপেক্ষমাণ পণ্যটি আর নেই", "The pending product no longer exists"))
        }
        // Saved product -> queue a server edit.
        val editTitle = tr("সম্পাদনা — ${body.name}", "Edit — ${body.name}")
        val res = queueable(
            { api.updateProduct(id, body) },
            "product_edit",
            editTitle,
            { b: ProductRequest -> json.encodeToString(ProductRequest.serializer(), b) },
            body,
            tr("পরিবর্তন সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Change saved — syncing shortly"),
            id,
            true,
        )
        // Only a direct Success updates the local cache; any other result is returned unchanged.
        if (res !is Result.Success) return res
        val businessId = session.businessIdBlocking()
        if (businessId != null) {
            dao.upsertProducts(listOf(res.data.toEntity(businessId)))
        }
        return res
    }

    suspend fun deleteProduct(id: Int): Result<Unit> {
        // Id 0 counts as a server id; only negative ids are queue-only.
        if (id >= 0) {
            val res = queueable(
                { api.deleteProduct(id) },
                "product_delete",
                tr("মুছে ফেলা — পণ্য #$id", "Delete — product #$id"),
                { _: Unit -> "{}" },
                Unit,
                tr(
                    "\u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 \u0995\u09bf\u099b\u09c1\u0995\u09cd\u09b7\u09a3\u09c7\u0987 \u09b8\u09bf\u0999\u09cd\u0995 \u09b9\u09ac\u09c7",
                    "Deleted — syncing shortly"
                ),
                id,
                true,
            )
            if (res !is Result.Success) return res
            val businessId = session.businessIdBlocking()
            if (businessId != null) {
                dao.deleteProductsByIds(listOf(id), businessId)
            }
            return res
        }
        // A product that never synced only exists in the queue.
        dropQueuedRecord(id)
        return Result.Success(Unit)
    }

    /**
     * Rewrites the payload and title of a queued record that has not reached the server yet.
     * Returns null when the record is gone or already synced.
     */
    internal suspend fun <T> patchQueuedRecord(tempId: Int, payload: String, title: String): Result<T>? {
        val record = dao.recordByTempId(tempId) ?: return null
        // Once serverId is set the server already holds the record, so rewriting the local payload
        // would not reach it.
        if (record.serverId != null) return null
        dao.updateRecordRow(record.copy(title = title, payload = payload))
        return Result.Error(
            tr("অফলাইনে সংরক্ষিত — সংযোগ এলে সিঙ্ক হবে", "Saved offline — will sync when online")
        )
    }

    companion object
}
