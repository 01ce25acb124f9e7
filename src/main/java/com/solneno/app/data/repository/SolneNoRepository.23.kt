package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PendingTransactionEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.TransactionEntity
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

// Members used here but declared elsewhere in the class:
//   fun notifyDataChanged()
//   suspend fun <T> call(block: suspend () -> ApiResponse<T>): Result<T>
//   suspend fun applyLocalStock(body: TransactionRequest)
//   suspend fun partyNameOf(partyId: Int?): String?
// OFFLINE is assigned during construction elsewhere in the class.
@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
    @ApplicationContext private val context: Context,
) {

    companion object

    private val OFFLINE: String

    // ── local-edit overlay ──

    /**
     * Overlay queued-but-unsynced transaction edits/deletes on a fresh list so
     * edits are visible locally and deleted ones don't reappear. Cheap: skips
     * parsing entirely when there are no pending transaction edits.
     */
    private suspend fun patchTransactions(base: List<TransactionDto>): List<TransactionDto> {
        val bid = session.businessIdBlocking() ?: return base
        val edits = dao.editsFor("transaction_", bid)
        if (edits.isEmpty()) return base
        // Deletes are filtered out before edits are applied, so an id that is both edited and
        // deleted is dropped.
        val deletedIds = edits.filter { it.kind == "transaction_delete" }.map { it.targetId }.toSet()
        // A payload that fails to decode is skipped and its row stays as fetched. If one id has
        // several edits, toMap keeps the last.
        val editBodies = edits.filter { it.kind == "transaction_edit" }.mapNotNull { e ->
            runCatching { e.targetId to json.decodeFromString(TransactionRequest.serializer(), e.payloadJson) }.getOrNull()
        }.toMap()
        return base.filter { it.id !in deletedIds }.map { t ->
            val body = editBodies[t.id] ?: return@map t
            // The explicit amount wins; otherwise the total is the item lines (qty × price − line
            // discount) minus the body discount plus VAT, floored at 0. For example, 2 × 50 − 10 =
            // 90, then − 5 + 3 gives 88. This must match the formula used when queuing.
            val total = body.amount ?: ((body.items ?: emptyList()).sumOf { it.qty * it.price - it.discount } - body.discount + body.vat).coerceAtLeast(0.0)
            // A missing paid amount counts as fully paid, so due becomes 0.
            val paid = body.paid ?: total
            t.copy(date = body.date, total = total, paid = paid,
                due = (total - paid).coerceAtLeast(0.0), paymentMethod = body.paymentMethod, note = body.note)
        }
    }

    /**
     * Pending (offline-queued) transactions mapped to TransactionDto so they
     * appear in the list/dashboard immediately. Negative ids mark them as
     * unsynced; they're keyed `-(localId)` so they never collide with real ones.
     */
    private suspend fun pendingRows(type: String?): List<TransactionDto> {
        val bid = session.businessIdBlocking() ?: return emptyList()
        return dao.pendingTransactions()
            .filter { it.businessId == bid }
            .filter { type.isNullOrBlank() || it.type == type }
            .map {
                TransactionDto(
                    id = -(it.localId.toInt()),
                    type = it.type,
                    invoiceNo = null,
                    date = it.date,
                    total = it.total,
                    paid = it.paid,
                    due = (it.total - it.paid).coerceAtLeast(0.0),
                    party = it.partyName?.let { n -> PartyDto(id = 0, name = n) },
                )
            }
            .sortedByDescending { it.id }
    }

    // ── transactions ────────────────
    suspend fun createTransaction(body: TransactionRequest): Result<TransactionDto> {
        // Every transaction carries a client UUID; one is assigned here if the
        // caller didn't.
        val b = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        val r = call { api.createTransaction(b) }
        if (r is Result.Success) {
            applyLocalStock(b)
            // Upsert the freshly-created row into the local cache immediately so
            // it is visible without waiting for the next successful refresh.
            val bid = session.businessIdBlocking()
            if (bid != null) {
                val t = r.data
                dao.upsertTransactions(listOf(TransactionEntity(
                    id = t.id, businessId = bid, type = t.type, invoiceNo = t.invoiceNo, date = t.date,
                    total = t.total, paid = t.paid, due = t.due, partyName = t.party?.name,
                )))
            }
            notifyDataChanged()
            return r
        }
        // Only an offline failure is queued; any other error is returned as is.
        if (r is Result.Error && r.message == OFFLINE) {
            // Without a business id the row is queued under 0, which pendingRows never matches for
            // a real business.
            val bid = session.businessIdBlocking() ?: 0
            val total = b.amount ?: ((b.items ?: emptyList()).sumOf { it.qty * it.price - it.discount } - b.discount + b.vat).coerceAtLeast(0.0)
            dao.queueTransaction(PendingTransactionEntity(
                businessId = bid, payloadJson = json.encodeToString(TransactionRequest.serializer(), b), clientUuid = b.clientUuid ?: "",
                type = b.type, date = b.date, total = total, paid = b.paid ?: total,
                partyName = partyNameOf(b.partyId),
            ))
            // Stock is adjusted locally on both the online and the queued path.
            applyLocalStock(b)
            SyncWorker.enqueueOnce(context)
            notifyDataChanged()
            // This is returned as an error even though the transaction was saved, so callers show
            // the message rather than a created row.
            return Result.Error(tr("ইন্টারনেট নেই — লেনদেন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — transaction saved, will sync when online"))
        }
        return r
    }

}
