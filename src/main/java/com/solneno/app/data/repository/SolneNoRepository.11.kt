package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PartyEntity
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SolneNoRepository @Inject constructor(
    private val session: SessionStore,
    private val dao: SolneNoDao,
    @ApplicationContext private val context: Context,
) {
    /** Error message that marks a transport failure rather than a server rejection. */
    private val OFFLINE: String

    companion object

    // ── Quick party offline-first reads ──────────────────────────────────────
    /** Raw cache Flow for a business. */
    fun cachedParties(bid: Int): Flow<List<PartyEntity>> = dao.parties(bid)

    // `onCached` fires with the offline view (server cache ⊕ pending queue
    // slices) BEFORE the network call.
    suspend fun parties(
        search: String? = null,
        type: String? = null,
        onCached: ((List<PartyDto>) -> Unit)? = null,
    ): Result<List<PartyDto>> {
        // The cached read and merge happen only when a callback is supplied.
        if (onCached != null) {
            session.businessIdBlocking()?.let { bid ->
                val cachedServer = dao.partiesOnce(bid).map { p ->
                    PartyDto(id = p.id, name = p.name, phone = p.phone, type = p.type, balance = p.balance)
                }
                val view = mergePendingParties(cachedServer, search, type)
                // An empty offline view does not fire onCached, so callers see nothing until the
                // network result arrives.
                if (view.isNotEmpty()) onCached(view)
            }
        }
        return when (val remote = call { partiesRequest(search, type) }) {
            is Result.Success -> {
                // The cache is refreshed only when a business is active; the merged result is
                // returned either way.
                session.businessIdBlocking()?.let { bid ->
                    dao.upsertParties(remote.data.map { p ->
                        PartyEntity(p.id, bid, p.name, p.phone, p.type, p.balance)
                    })
                }
                // Overlay queued-but-unsynced party saves so a just-added / just-edited
                // party (and its moved balance) shows right away.
                Result.Success(mergePendingParties(remote.data, search, type))
            }
            is Result.Error -> if (remote.message == OFFLINE) {
                // Offline — last snapshot (of the active business) beats a spinner;
                // overlay the pending-party slice so an offline add/edit never
                // reverts to stale data mid-queue.
                session.businessIdBlocking()?.let { bid ->
                    val cachedServer = dao.partiesOnce(bid).map { p ->
                        PartyDto(id = p.id, name = p.name, phone = p.phone, type = p.type, balance = p.balance)
                    }
                    // Offline with an active business yields Success even when the cached list is
                    // empty; with no business the original error is returned.
                    Result.Success(mergePendingParties(cachedServer, search, type))
                } ?: remote
            } else remote
        }
    }

    // ── Offline-first write primitive ────────────────────────────────────────
    /**
     * The OFFLINE-FIRST write engine. Two modes, one entry point:
     *
     *  • [localFirst] = true (QUEUE FIRST): the local `pending_record` row is
     *    written IMMEDIATELY, before any network attempt, and a sync is kicked
     *    in the same call. [offlineMessage] is returned as an error.
     *
     *  • [localFirst] = false (API FIRST): the direct request runs; only a genuine
     *    transport failure ([OFFLINE]) queues the op for the sync worker.
     *    Server rejections pass through untouched.
     *
     * A success or a queued op calls [notifyDataChanged].
     */
    internal suspend fun <B, R> queueable(
        block: suspend () -> Result<R>,
        kind: String,
        title: String,
        payload: (B) -> String,
        body: B,
        offlineMessage: String,
        targetId: Int = 0,
        localFirst: Boolean = false,
    ): Result<R> {
        // Queue-first never runs block; the row is stored and an error carrying offlineMessage is
        // returned, so callers must treat that message as "saved locally", not as a failure.
        if (localFirst) {
            // With no active business the row is stored under businessId 0. Each queued op gets a
            // fresh random uuid, so repeated calls add separate rows.
            dao.queueRecord(
                PendingRecordEntity(
                    businessId = session.businessIdBlocking() ?: 0,
                    kind = kind,
                    targetId = targetId,
                    title = title,
                    payload = payload(body),
                    uuid = UUID.randomUUID().toString(),
                )
            )
            // A 1-second delay here, versus the default in the API-first path below.
            SyncWorker.enqueueOnce(context, delaySeconds = 1L)
            notifyDataChanged()
            return Result.Error(offlineMessage)
        }
        val result = block()
        if (result is Result.Success) notifyDataChanged()
        // Only an exact OFFLINE message queues the op; server rejections and other errors return
        // untouched, with no row and no notify.
        if (result !is Result.Error || result.message != OFFLINE) return result
        dao.queueRecord(
            PendingRecordEntity(
                businessId = session.businessIdBlocking() ?: 0,
                kind = kind,
                targetId = targetId,
                title = title,
                payload = payload(body),
                uuid = UUID.randomUUID().toString(),
            )
        )
        SyncWorker.enqueueOnce(context)
        notifyDataChanged()
        return Result.Error(offlineMessage)
    }

    /**
     * API-first delete. The payload is an empty JSON object because the salary id travels in
     * targetId.
     */
    suspend fun deleteSalary(id: Int): Result<Unit> = queueable(
        block = { call { deleteSalaryRequest(id) } },
        kind = "salary_delete",
        title = tr(
            "\u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09be \u2014 \u09ac\u09c7\u09a4\u09a8 #" + bnNum(id),
            "Delete \u2014 salary #$id",
        ),
        payload = { _: Unit -> "{}" },
        body = Unit,
        offlineMessage = tr(
            "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09a8\u09c7\u0987 \u2014 \u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09be \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4, \u09b8\u0982\u09af\u09cb\u0997 \u098f\u09b2\u09c7 \u09b8\u09bf\u0999\u09cd\u0995 \u09b9\u09ac\u09c7",
            "No internet \u2014 deletion saved, will sync when online",
        ),
        targetId = id,
    )
}
