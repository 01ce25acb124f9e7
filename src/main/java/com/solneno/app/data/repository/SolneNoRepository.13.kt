package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PartyEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyLedgerDto
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.remote.dto.PartyStatementDto
import com.solneno.app.data.remote.dto.PhotoQueueRequest
import com.solneno.app.data.remote.dto.ShareLinkDto
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
    @ApplicationContext private val context: Context
) {

    // Error message that marks a request as failed for lack of connectivity.
    private val OFFLINE = tr(
        "আপনি অফ‌লাইনে আছেন — আবার চেষ্টা করুন",
        "You appear to be offline — please try again"
    )

    val pendingRecords: Flow<Int> =
        dao.pendingRecordsFlow().map { it.size }

    // --- Party photos, offline (queue the bytes on disk, upload on reconnect) ---

    /**
     * Runs [block] with the photo part; when offline, saves the photo on disk, queues it
     * and returns [offlineMessage] as an error.
     */
    internal suspend fun <R> photoQueueable(
        type: String,
        targetId: Int,
        uriString: String,
        block: suspend (okhttp3.MultipartBody.Part) -> Result<R>,
        offlineMessage: String
    ): Result<R> {
        // A photo that can't be read fails before any upload is tried.
        val part = try {
            // Any type other than "party" is sent under the name bill.jpg.
            imagePart(uriString, "photo", if (type == "party") "party.jpg" else "bill.jpg")
        } catch (e: Throwable) {
            return Result.Error(
                tr("ছবিটি পড়া গেল না — আবার বাছুন", "Couldn't read the photo — pick again")
            )
        }
        val result = block(part)
        // Only an error whose message is exactly OFFLINE gets the photo queued. Successes and
        // every other error go back to the caller unchanged.
        if (result !is Result.Error || result.message != OFFLINE) return result
        val spooled = try {
            // The photo is read again from the URI for the queue. A null result or a thrown error
            // both end in the "couldn't save" error below, so nothing is queued without its bytes
            // on disk.
            imageBytes(uriString)?.let { (bytes, mime) ->
                val dir = java.io.File(context.filesDir, "pending-photos").apply { mkdirs() }
                // A random name keeps photos queued for the same target from overwriting each
                // other.
                val fileName = "${java.util.UUID.randomUUID()}.jpg"
                java.io.File(dir, fileName).writeBytes(bytes)
                fileName to mime
            }
        } catch (_: Throwable) {
            null
        } ?: return Result.Error(
            tr("ছবিটি জমা রাখা গেল না — আবার চেষ্টা করুন", "Couldn't save the photo — try again")
        )
        val payload = json.encodeToString(
            PhotoQueueRequest.serializer(),
            PhotoQueueRequest(type, targetId, "pending-photos/${spooled.first}", spooled.second)
        )
        // With no business id stored, the record is queued under business 0.
        val bid = session.businessIdBlocking() ?: 0
        val label = tr("ছবি — " + (if (type == "party") "পার্টি" else "বিল"), "Photo — $type")
        val uuid = java.util.UUID.randomUUID().toString()
        val localId = dao.queueRecord(
            com.solneno.app.data.local.PendingRecordEntity(
                businessId = bid, type = "photo", refId = targetId,
                title = label, payload = payload, uuid = uuid
            )
        )
        // The queued row's temp id is its negated local id.
        dao.pendingRecords().firstOrNull { it.localId == localId }?.let {
            // A negative temp id marks the record as not yet on the server, which is the id < 0
            // case updateParty checks. For example, local id 7 gives temp id -7.
            dao.updateRecordRow(it.copy(tempId = -localId.toInt()))
        }
        // Schedules the upload for when the device is back online.
        SyncWorker.enqueueOnce(context)
        notifyDataChanged()
        // The caller gets an error even though the photo was queued, so it must not count this as
        // a successful upload.
        return Result.Error(offlineMessage)
    }

    // --- Party edit ---

    /**
     * Edits a party online, or queues the edit when offline; a successful edit
     * updates the local party row.
     */
    suspend fun updateParty(id: Int, body: PartyRequest): Result<PartyDto> {
        // Not yet on the server: patch the queued record's payload in place.
        if (id < 0) {
            // A null result means the queued record is gone, and that is reported as an error.
            return patchQueuedRecord(
                id,
                json.encodeToString(PartyRequest.serializer(), body),
                body.name
            ) ?: Result.Error(
                tr(
                    "অপেক্ষমাণ পার্টিটি আর নেই",
                    "The pending party no longer exists"
                )
            )
        }
        val result = queueable(
            { api.updateParty(id, body) },
            "party_edit",
            tr("সম্পাদনা — ${body.name}", "Edit — ${body.name}"),
            { json.encodeToString(PartyRequest.serializer(), it) },
            body,
            tr(
                "পরিবর্তন সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে",
                "Change saved — syncing shortly"
            ),
            id,
            true
        )
        // The local party row is written only on success and only when a business id is known.
        if (result is Result.Success) {
            session.businessIdBlocking()?.let { bid ->
                dao.upsertParties(listOf(
                    PartyEntity(result.data.id, bid, result.data.name, result.data.phone, result.data.type, result.data.balance)
                ))
            }
        }
        return result
    }

    // --- Party ledger / statement ---

    /** Per-party ledger, cached under a per-party key. */
    suspend fun partyLedger(id: Int): Result<PartyLedgerDto> =
        cached("ledger:$id", PartyLedgerDto.serializer()) { api.partyLedger(id) }

    // Share link for a party's ledger; fetched from the server, never cached.
    suspend fun partyShareLink(id: Int): Result<ShareLinkDto> =
        call { api.partyShareLink(id) }

    /** Party statement for [days], cached per party and period. */
    suspend fun partyStatement(id: Int, days: Int): Result<PartyStatementDto> =
        cached("party-statement:$id:$days", PartyStatementDto.serializer()) { api.partyStatement(id, days) }

    companion object
}
