package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.AiApi
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.AuthApi
import com.solneno.app.data.remote.RealtimeClient
import com.solneno.app.data.remote.dto.BalanceSheetDto
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.BusinessLogoDto
import com.solneno.app.data.remote.dto.BusinessUpdateRequest
import com.solneno.app.data.remote.dto.ChangePasswordRequest
import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.data.remote.dto.DayCloseRequest
import com.solneno.app.data.remote.dto.IncomeStatementDto
import com.solneno.app.data.remote.dto.InstallmentIndexDto
import com.solneno.app.data.remote.dto.PhotoQueueRequest
import com.solneno.app.data.remote.dto.RecurringDto
import com.solneno.app.data.remote.dto.RecurringRequest
import com.solneno.app.data.remote.dto.RecurringRunDto
import com.solneno.app.data.remote.dto.TrialBalanceDto
import com.solneno.app.di.ApplicationScope
import com.solneno.app.di.LocalDay
import com.solneno.app.sync.SyncWorker
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.today
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Single app-wide gateway to the network, local queue and cache. Writes made offline are stored as
 * pending records for SyncWorker.
 */
@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val ai: AiApi,
    private val auth: AuthApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val realtime: RealtimeClient,
    private val json: Json,
    @ApplicationScope private val scope: CoroutineScope,
    @LocalDay private val localDayFlow: StateFlow<LocalDate>,
    @ApplicationContext private val context: Context,
) {
    companion object

    /**
     * uploadBusinessLogo compares error messages against this exact text to detect offline
     * failures.
     */
    private val OFFLINE = "Offline — showing saved data"

    /** Live count of records waiting to be synced. */
    val pendingRecords: Flow<Int> = dao.observePendingCount()

    // ---------- Business profile ----------

    suspend fun updateBusiness(body: BusinessUpdateRequest): Result<BusinessDto> {
        val res = queueable(
            { api.updateBusiness(body) }, "business_edit",
            tr("দোকানের তথ্য হালনাগাদ", "Business profile update"),
            { json.encodeToString(BusinessUpdateRequest.serializer(), it) }, body,
            tr("ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online"),
        )
        // The session name is refreshed only on success. A queued offline edit leaves it unchanged
        // until sync.
        if (res is Result.Success) session.setBusiness(res.data.id, res.data.name)
        return res
    }

    /**
     * Uploads the business logo. When offline the JPEG is saved to a private file and a
     * queue row pointing at it is added, so it uploads in the background.
     */
    suspend fun uploadBusinessLogo(bitmap: android.graphics.Bitmap): Result<BusinessLogoDto> {
        // Scale down so neither side exceeds 900px.
        val maxSide = 900f
        // Scale only ever shrinks (capped at 1), and sides are floored at 1 to avoid dividing by
        // zero. For example, 1800x1200 gives min(0.5, 0.75) = 0.5, so the result is 900x600.
        val scale = min(maxSide / bitmap.width.coerceAtLeast(1), maxSide / bitmap.height.coerceAtLeast(1)).coerceAtMost(1f)
        val scaled = if (scale < 1f) android.graphics.Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true) else bitmap
        val bytes = java.io.ByteArrayOutputStream().let { out ->
            scaled.compress(android.graphics.Bitmap.CompressFormat.JPEG, 86, out); out.toByteArray()
        }
        val part = okhttp3.MultipartBody.Part.createFormData(
            "logo", "business-logo.jpg",
            bytes.toRequestBody("image/jpeg".toMediaType()))
        val res = call { api.uploadBusinessLogo(part) }
        // Queue only when the error text equals OFFLINE exactly. Any other error, or success, is
        // returned unchanged.
        if (res !is Result.Error || res.message != OFFLINE) return res

        // Offline — keep the logo on device and queue it.
        val file = runCatching {
            // mkdirs is harmless when the folder already exists. Each logo gets a fresh uuid file
            // name, so earlier queued files are not overwritten.
            val dir = java.io.File(context.filesDir, "pending-photos").apply { mkdirs() }
            val name = "${java.util.UUID.randomUUID()}.jpg"
            java.io.File(dir, name).writeBytes(bytes)
            name
        }.getOrNull() ?: return res
        val payloadJson = json.encodeToString(PhotoQueueRequest.serializer(),
            PhotoQueueRequest("business", session.businessIdBlocking() ?: 0, "pending-photos/$file", "image/jpeg"))
        val localId = dao.queueRecord(PendingRecordEntity(
            businessId = session.businessIdBlocking() ?: 0, kind = "business_logo",
            title = tr("দোকানের লোগো", "Business logo"), payloadJson = payloadJson, clientUuid = java.util.UUID.randomUUID().toString()))
        // The new row's serverId is set to minus its localId, so localId 7 becomes -7.
        dao.pendingRecords().firstOrNull { it.localId == localId }
            ?.let { dao.updateRecordRow(it.copy(serverId = -localId.toInt())) }
        // The background sync is started right away, so the queued logo uploads once the network
        // returns.
        SyncWorker.enqueueOnce(context)
        notifyDataChanged()
        return Result.Error(tr("ইন্টারনেট নেই — লোগো সংরক্ষিত, সংযোগ এলে যাবে",
            "No internet — logo saved, will upload when online"))
    }

    // ---------- Change password ----------

    suspend fun changePassword(current: String, password: String, confirm: String) =
        call { auth.changePassword(ChangePasswordRequest(current, password, confirm)) }

    // ---------- Financial Reports ----------

    suspend fun trialBalance(from: String? = null, to: String? = null) =
        call { api.trialBalance(from, to) }
    /**
     * The cache key includes asOf, so each date is cached separately. A null date gives the key
     * "balance-sheet:null".
     */
    suspend fun balanceSheet(asOf: String? = null) =
        cached("balance-sheet:$asOf", BalanceSheetDto.serializer()) { api.balanceSheet(asOf) }
    suspend fun incomeStatement(from: String? = null, to: String? = null) =
        call { api.incomeStatement(from, to) }

    // ---------- Daily Register & Day Close ----------

    suspend fun dayClose(date: String? = null) =
        cached("day-close:$date", DayCloseDto.serializer()) { api.dayClose(date) }

    /**
     * Close the day. Queued when offline.
     */
    suspend fun closeDay(counted: Double, note: String? = null) = queueable(
        { api.closeDay(DayCloseRequest(counted = counted, notes = note)) },
        kind = "day_close",
        title = tr("দিন-শেষ — ${today()}", "Day close — ${today()}"),
        encode = { json.encodeToString(DayCloseRequest.serializer(), it) },
        payload = DayCloseRequest(counted = counted, notes = note),
        offlineMessage = tr("ইন্টারনেট নেই — দিন-শেষ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — day close saved, will sync when online"),
    )

    // ---------- Recurring ----------

    suspend fun recurring() = cached("recurring", ListSerializer(RecurringDto.serializer())) { api.recurring() }
    /** Create a recurring template (queued offline), stamping a client uuid when none is set. */
    suspend fun createRecurring(body: RecurringRequest): Result<RecurringDto> {
        // The uuid is stamped once, before the call, so the online request and the queued payload
        // carry the same clientUuid.
        val request = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        return queueable(
            { api.createRecurring(request) }, kind = "recurring",
            title = tr("রিকারিং — ${body.title}", "Recurring — ${body.title}"),
            encode = { json.encodeToString(RecurringRequest.serializer(), it) },
            payload = request,
            offlineMessage = tr("ইন্টারনেট নেই — রিকারিং সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — recurring saved, will sync when online"),
        )
    }

    /**
     * This call is not queued. Offline it only returns an error.
     */
    suspend fun runRecurring() = call { api.runRecurring() }

    // ---------- Installments ----------

    suspend fun installments() = cached("installments", InstallmentIndexDto.serializer()) { api.installments() }
}
