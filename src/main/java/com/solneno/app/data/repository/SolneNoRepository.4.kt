package com.solneno.app.data.repository

import android.content.Context
import android.graphics.Bitmap
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.PendingTransactionEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.json.JSONObject
import retrofit2.HttpException

@Singleton
class SolneNoRepository @Inject constructor(
    internal val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
    private val net: ConnectivityObserver,
    @ApplicationContext private val context: Context,
) {
    /** Start a background warm-up if one isn't already running. */
    private fun scheduleHydrate() {
        // Launches only when no job exists or the last one has finished, so repeated calls while a
        // warm-up runs add no second request. Failures from api.me() are swallowed.
        warmupJob?.takeIf { it.isActive } ?: run {
            warmupJob = warmupScope.launch { runCatching { api.me() } }
        }
    }

    private var warmupJob: Job? = null
    private val warmupScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val token: Flow<String?> = session.token
    val online: Flow<Boolean> = net.online
    fun isOnlineNow(): Boolean = net.isOnlineNow()

    /** Bumped whenever UI may need to refetch. */
    private val _dataVersion = MutableStateFlow(0L)
    val dataVersion: StateFlow<Long> = _dataVersion
    /**
     * Each call yields a new value, so StateFlow collectors are always notified. StateFlow would
     * skip a value equal to the current one.
     */
    fun notifyDataChanged() { _dataVersion.value = _dataVersion.value + 1 }

    val businessName: Flow<String?> = session.businessName
    val userName: Flow<String?> = session.userName

    val pendingCount: Flow<Int> = dao.pendingCount()
    val pendingRecords: Flow<Int> = dao.recordCount()
    val pendingParties: Flow<List<PendingRecordEntity>> = dao.recordsOf("party")
    val pendingStaff: Flow<List<PendingRecordEntity>> = dao.staffRecords()
    val pendingStaffCount: Flow<Int> = dao.staffRecordCount()
    val pendingProducts: Flow<List<PendingRecordEntity>> = dao.recordsOf("product")
    val conflicts: Flow<List<PendingTransactionEntity>> = dao.conflicts()
    val conflictCount: Flow<Int> = dao.conflictCount()

    private val OFFLINE = tr("ইন্টারনেট সংযোগ নেই", "No internet connection")

    internal val LOGO_FILE = "receipt-logo.png"
    private val PARTY_QR_PREFIX = "solneno://p/"
    internal val SITE_LOGO = "site-logo.png"
    internal val HALKHATA_LOGO = "halkhata-logo.png"
    private val logoMutex = Mutex()
    internal val splashLogoState = MutableStateFlow<Bitmap?>(null)
    private val splashLogoAsked = AtomicBoolean(false)
    private val planOnce = AtomicBoolean(false)
    private val offlinePreloadOnce = AtomicBoolean(false)
    private val BIZ_LOGO_FILE = "business-logo.png"

    /** Human message from an error response body, if any. */
    private fun httpMessage(e: retrofit2.HttpException): String? = runCatching {
        // A blank body, invalid JSON or a missing or blank "message" all yield null.
        e.response()?.errorBody()?.string()?.takeIf { it.isNotBlank() }
            ?.let { JSONObject(it).optString("message").takeIf(String::isNotBlank) }
    }.getOrNull()

    /**
     * Uses the server's message when present, otherwise a generic localized 403 text.
     */
    private fun forbiddenMessage(e: retrofit2.HttpException): String =
        httpMessage(e) ?: tr(
            "অনুমতি নেই (৪০৩) — কিছুক্ষণ পরে আবার চেষ্টা করুন",
            "Not allowed (403) — try again shortly",
        )

    // ---------- offline-first: queue when there's no internet ----------

    // Local temp ids for offline-created records are negative.

    suspend fun notes(): Result<List<NoteDto>> {
        val res = cached("notes", ListSerializer(NoteDto.serializer())) { api.notes() }
        // On failure the error is returned as is, so queued notes are not shown either.
        if (res !is Result.Success) return res
        val queued = pendingKind("note_create").mapNotNull {
            // A queued payload that fails to decode is skipped rather than failing the whole list.
            runCatching { json.decodeFromString(NoteRequest.serializer(), it.payloadJson) }.getOrNull()?.let { n ->
                NoteDto(it.tempId, n.title, n.body, n.isPinned, remindAt = n.remindAt)
            }
        }
        // Queued notes are listed before the fetched ones. With nothing queued, the original
        // result is returned unchanged.
        return if (queued.isEmpty()) res else Result.Success(queued + res.data)
    }

    /**
     * Without a title, the queue label is the first 24 characters of the body.
     */
    suspend fun createNote(body: NoteRequest): Result<NoteDto> = queueable(
        send = { api.createNote(body) }, kind = "note_create",
        title = body.title ?: body.body.take(24),
        serialize = { json.encodeToString(NoteRequest.serializer(), it) }, payload = body,
        offlineMessage = tr(
            "ইন্টারনেট নেই — নোট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — note saved, will sync when online",
        ),
    )

    /**
     * Non-negative ids belong to server records, so the edit is sent or queued. Negative ids are
     * local temp ids of queued creations, so the queued payload and title are rewritten in place
     * instead.
     */
    suspend fun updateNote(id: Int, body: NoteRequest): Result<NoteDto> = if (id >= 0)
        queueable(
            send = { api.updateNote(id, body) }, kind = "note_edit",
            title = body.title ?: body.body.take(24),
            serialize = { json.encodeToString(NoteRequest.serializer(), it) }, payload = body, tempId = id,
            offlineMessage = tr(
                "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online",
            ),
        )
    else patchQueuedRecord(
        id,
        json.encodeToString(NoteRequest.serializer(), body),
        body.title ?: body.body.take(24),
    ) ?: Result.Error(tr("অপেক্ষমাণ নোটটি আর নেই", "The pending note no longer exists"))

    /**
     * A negative id was never sent to the server, so deleting it only drops the queued record and
     * reports success.
     */
    suspend fun deleteNote(id: Int): Result<Unit> = if (id >= 0)
        queueable(
            send = { api.deleteNote(id) }, kind = "note_delete",
            title = tr("মুছে ফেলা — নোট #${bnNum(id)}", "Delete — note #$id"),
            serialize = { "{}" }, payload = Unit, tempId = id,
            offlineMessage = tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ),
        )
    else { dropQueuedRecord(id); Result.Success(Unit) }

    companion object {
        const val IMPORT_RUN_MISSING = "__import_run_missing__"
    }
}
