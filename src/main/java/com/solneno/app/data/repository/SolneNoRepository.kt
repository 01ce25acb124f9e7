/*
 * Offline-first data access for the app, joining SolneNoApi, a local DAO and SessionStore behind
 * one singleton. Reads mostly go through cached(), which wraps call() and, only when the failure
 * is the exact OFFLINE message, serves the last JSON stored under a business-scoped key; list
 * reads then overlay rows still waiting in the pending queue, shown with negative temp ids. Writes
 * go through queueable(), queueRecord(), photoQueueable() or the separate transaction outbox,
 * which store a pending row and schedule SyncWorker when offline or when queue-first is asked.
 * Successful and queued writes bump dataVersion so observers refetch, and hydrate() pulls server
 * snapshots into the local tables.
 */
package com.solneno.app.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.FavoriteEntity
import com.solneno.app.data.local.JsonCacheEntity
import com.solneno.app.data.local.PartyEntity
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.PendingTransactionEntity
import com.solneno.app.data.local.ProductEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.TransactionEntity
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.data.remote.dto.AddSerialsRequest
import com.solneno.app.data.remote.dto.AddStaffRequest
import com.solneno.app.data.remote.dto.AdvanceRequest
import com.solneno.app.data.remote.dto.AdvanceRow
import com.solneno.app.data.remote.dto.AdvancesDto
import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.AttendanceBoardDto
import com.solneno.app.data.remote.dto.AttendanceDayDto
import com.solneno.app.data.remote.dto.AttendanceMarkRequest
import com.solneno.app.data.remote.dto.AuthData
import com.solneno.app.data.remote.dto.AvailableWidgetsDto
import com.solneno.app.data.remote.dto.BalanceSheetDto
import com.solneno.app.data.remote.dto.BatchCreateRequest
import com.solneno.app.data.remote.dto.BatchIndexDto
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.BusinessLogoDto
import com.solneno.app.data.remote.dto.BusinessUpdateRequest
import com.solneno.app.data.remote.dto.CashFlowDto
import com.solneno.app.data.remote.dto.CashierDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.CategoryRequest
import com.solneno.app.data.remote.dto.ChangePasswordRequest
import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.remote.dto.ChequeDto
import com.solneno.app.data.remote.dto.ChequeIndexDto
import com.solneno.app.data.remote.dto.ChequeStatusRequest
import com.solneno.app.data.remote.dto.ConvertResultDto
import com.solneno.app.data.remote.dto.DashboardConfigDto
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.DayCloseDto
import com.solneno.app.data.remote.dto.DayCloseRequest
import com.solneno.app.data.remote.dto.DeletePreviewData
import com.solneno.app.data.remote.dto.DeliveryCreateRequest
import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.remote.dto.DeliveryIndexDto
import com.solneno.app.data.remote.dto.DeliveryStatusRequest
import com.solneno.app.data.remote.dto.ExportDataDto
import com.solneno.app.data.remote.dto.ForecastDto
import com.solneno.app.data.remote.dto.ForecastOrderRequest
import com.solneno.app.data.remote.dto.ForgotPasswordData
import com.solneno.app.data.remote.dto.ForgotPasswordReq
import com.solneno.app.data.remote.dto.ImportRunRequest
import com.solneno.app.data.remote.dto.ImportRunResultDto
import com.solneno.app.data.remote.dto.IncomeStatementDto
import com.solneno.app.data.remote.dto.InstallmentCreateRequest
import com.solneno.app.data.remote.dto.InstallmentIndexDto
import com.solneno.app.data.remote.dto.InstallmentPayRequest
import com.solneno.app.data.remote.dto.InstallmentPlanDto
import com.solneno.app.data.remote.dto.LayoutItem
import com.solneno.app.data.remote.dto.LoginRequest
import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.data.remote.dto.LoyaltyPartyDto
import com.solneno.app.data.remote.dto.MeData
import com.solneno.app.data.remote.dto.NameRequest
import com.solneno.app.data.remote.dto.NetProfitDto
import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.data.remote.dto.NotificationList
import com.solneno.app.data.remote.dto.OfflinePaymentDto
import com.solneno.app.data.remote.dto.OfflineSyncRequest
import com.solneno.app.data.remote.dto.OfflineSyncResponse
import com.solneno.app.data.remote.dto.OnlineOrderDto
import com.solneno.app.data.remote.dto.OrderListDto
import com.solneno.app.data.remote.dto.OtpSentDto
import com.solneno.app.data.remote.dto.Paginated
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.PartyLedgerDto
import com.solneno.app.data.remote.dto.PartyQrResultDto
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.remote.dto.PartyStatementDto
import com.solneno.app.data.remote.dto.PartyStatementPayload
import com.solneno.app.data.remote.dto.PayMethodDto
import com.solneno.app.data.remote.dto.PaymentRequest
import com.solneno.app.data.remote.dto.PhotoQueueRequest
import com.solneno.app.data.remote.dto.PhotoUrlDto
import com.solneno.app.data.remote.dto.PlanCatalogDto
import com.solneno.app.data.remote.dto.PlanCheckoutDto
import com.solneno.app.data.remote.dto.PlanCheckoutRequest
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.PlanTrialRequest
import com.solneno.app.data.remote.dto.PosCartDto
import com.solneno.app.data.remote.dto.PosCartPut
import com.solneno.app.data.remote.dto.PresetRequest
import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.PrinterRequest
import com.solneno.app.data.remote.dto.ProductBatchDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.ProfileUpdateRequest
import com.solneno.app.data.remote.dto.QrClaimDto
import com.solneno.app.data.remote.dto.QueuedPaymentDto
import com.solneno.app.data.remote.dto.QuotesIndexDto
import com.solneno.app.data.remote.dto.ReceiptBrandingDto
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.RecurringDto
import com.solneno.app.data.remote.dto.RecurringRequest
import com.solneno.app.data.remote.dto.RecurringRunDto
import com.solneno.app.data.remote.dto.RedeemRequest
import com.solneno.app.data.remote.dto.RedeemResultDto
import com.solneno.app.data.remote.dto.ReferralAttachRequest
import com.solneno.app.data.remote.dto.ReferralDto
import com.solneno.app.data.remote.dto.RegisterDeviceRequest
import com.solneno.app.data.remote.dto.RegisterRequest
import com.solneno.app.data.remote.dto.NameConfirmRequest
import com.solneno.app.data.remote.dto.RegisterOtpRequest
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.data.remote.dto.ReminderEditRequest
import com.solneno.app.data.remote.dto.ReminderRequest
import com.solneno.app.data.remote.dto.ReminderSendDto
import com.solneno.app.data.remote.dto.ResetPasswordReq
import com.solneno.app.data.remote.dto.SalaryDto
import com.solneno.app.data.remote.dto.SalaryListDto
import com.solneno.app.data.remote.dto.SalaryRequest
import com.solneno.app.data.remote.dto.SaveLayoutRequest
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.ShareLinkDto
import com.solneno.app.data.remote.dto.SiteBrandingDto
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.data.remote.dto.StockAdjustRequest
import com.solneno.app.data.remote.dto.StockAlertDto
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.data.remote.dto.StockTransferDto
import com.solneno.app.data.remote.dto.SyncSnapshotDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.remote.dto.TrialBalanceDto
import com.solneno.app.data.remote.dto.TutorialDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.data.remote.dto.UnitRequest
import com.solneno.app.data.remote.dto.UnlockDto
import com.solneno.app.data.remote.dto.UserDto
import com.solneno.app.data.remote.dto.UuidOnly
import com.solneno.app.data.remote.dto.VariantEditQueue
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.data.remote.dto.VerifyCodeData
import com.solneno.app.data.remote.dto.VerifyCodeReq
import com.solneno.app.data.remote.dto.WarehouseDto
import com.solneno.app.data.remote.dto.WarehouseRequest
import com.solneno.app.data.remote.dto.WarehouseStockDto
import com.solneno.app.data.remote.dto.WarehouseTransferItem
import com.solneno.app.data.remote.dto.WarehouseTransferRequest
import com.solneno.app.data.remote.dto.WarrantyInfoDto
import com.solneno.app.data.remote.dto.WipeDataRequest
import com.solneno.app.sync.SyncWorker
import com.solneno.app.widget.HomeWidget
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.EscPos
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty
import com.solneno.app.util.today
import com.solneno.app.util.trxLabel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.HttpException

// ── Result extension helpers ──────────────────────────────────────

fun <T> Result<T>.getOrNull(): T? = (this as? Result.Success)?.data
val Result<*>.isSuccess: Boolean get() = this is Result.Success
val Result<*>.isFailure: Boolean get() = this is Result.Error
/**
 * Error keeps only a message, so the returned Exception is newly built here and carries this call
 * site's stack, not that of the failure call() caught.
 */
fun Result<*>.exceptionOrNull(): Throwable? = (this as? Result.Error)?.let { Exception(it.message) }

// ── Offline queue check ───────────────────────────────────────────
// An error saying the operation was saved offline, or will sync
// shortly, is not a real failure.

val Result.Error.isQueuedOffline: Boolean
    get() = (message.startsWith(tr("ইন্টারনেট নেই", "No internet")) &&
            message.contains(tr("সংরক্ষিত", "saved"))) ||
            message.contains(tr("কিছুক্ষণেই সিঙ্ক হবে", "syncing shortly"))

// ── Entity/DTO adapters ───────────────────────────────────────────

fun ProductDto.toEntity(bid: Int) = ProductEntity(
    id = id,
    businessId = bid,
    name = name,
    barcode = barcode,
    purchasePrice = purchasePrice,
    salePrice = salePrice,
    stockQty = stockQty,
    lowStockAlert = lowStockAlert,
    unitShort = unit?.shortName,
    sku = sku,
    categoryId = category?.id,
    categoryName = category?.name,
    trackStock = trackStock,
    hasVariants = hasVariants,
)

/**
 * Rebuilds a DTO from the cached row: the unit gets id 0 because only its short name is stored, a
 * category with no stored name gets "", and fields the entity lacks take ProductDto's defaults.
 */
fun ProductEntity.toDto() = ProductDto(
    id = id,
    name = name,
    sku = sku,
    barcode = barcode,
    purchasePrice = purchasePrice,
    salePrice = salePrice,
    stockQty = stockQty,
    lowStockAlert = lowStockAlert,
    trackStock = trackStock,
    hasVariants = hasVariants,
    category = categoryId?.let { CategoryDto(id = it, name = categoryName ?: "") },
    unit = unitShort?.let { UnitDto(id = 0, shortName = it) },
)

/**
 * A singleton, so the warm-up scope, the once-per-process flags, the logo mutex and the
 * dataVersion counter are shared by every caller in the process.
 */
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
        // Reuses a warm-up that is still active; a finished or missing job makes takeIf yield
        // null, so a new api.me() call is launched on warmupScope with any failure swallowed.
        warmupJob?.takeIf { it.isActive } ?: run {
            warmupJob = warmupScope.launch { runCatching { api.me() } }
        }
    }

    // Last launched warm-up job, kept only so scheduleHydrate() can tell whether one is still
    // running.
    private var warmupJob: Job? = null

    val token: Flow<String?> = session.token

    val online: Flow<Boolean> = net.online

    // Instant connectivity snapshot rather than a flow; exportReport() uses it to fail before
    // starting a download, and sendRegistrationOtp(), hydrate() and preloadAll() use the observer
    // directly for the same purpose.
    fun isOnlineNow(): Boolean = net.isOnlineNow()

    /** Bumped whenever UI may need to refetch. */
    private val _dataVersion = MutableStateFlow(0L)

    // Read-only view of the change counter; collectors refetch whenever the value moves.
    val dataVersion: StateFlow<Long> = _dataVersion

    // Plain read-then-write: two concurrent calls may land on the same new value, which still
    // differs from the old one and so still wakes collectors.
    fun notifyDataChanged() { _dataVersion.value = _dataVersion.value + 1 }

    val businessName: Flow<String?> = session.businessName

    val userName: Flow<String?> = session.userName

    // Live count of queued records from the DAO's recordCount query.
    val pendingRecords: Flow<Int> = dao.recordCount()

    // Queued rows the DAO matches for the kind "party", which is the kind createParty() writes.
    val pendingParties: Flow<List<PendingRecordEntity>> = dao.recordsOf("party")

    // Queued staff rows come from a dedicated DAO query; staff writes in this class use the kinds
    // "staff_add" and "staff_delete".
    val pendingStaff: Flow<List<PendingRecordEntity>> = dao.staffRecords()

    val pendingStaffCount: Flow<Int> = dao.staffRecordCount()

    // Queued rows of kind "product", written by createProduct().
    val pendingProducts: Flow<List<PendingRecordEntity>> = dao.recordsOf("product")

    // Pending transactions the DAO reports as conflicts; retryConflict() and dropConflict() act on
    // them by their Long id.
    val conflicts: Flow<List<PendingTransactionEntity>> = dao.conflicts()

    val conflictCount: Flow<Int> = dao.conflictCount()

    // File name under filesDir for the receipt logo; cacheReceiptBranding() downloads into it,
    // receiptLogo() reads it, and a sidecar with a ".url" suffix records the URL it came from.
    internal val LOGO_FILE = "receipt-logo.png"

    // Prefix every party QR code must start with; partyIdFromQr() removes it before splitting the
    // rest on "/".
    private val PARTY_QR_PREFIX = "solneno://p/"

    // Site-wide branding logo file, written through cacheSiteBranding() after appConfig() and read
    // by siteLogo(), splashLogo() and siteLogoFile().
    internal val SITE_LOGO = "site-logo.png"

    // File name for the halkhata logo; halkhataCardLogo() loads a bundled drawable instead and
    // does not read this file.
    internal val HALKHATA_LOGO = "halkhata-logo.png"

    /** Human message from an error response body, if any. */
    private fun httpMessage(e: retrofit2.HttpException): String? = runCatching {
        // Reads the error body once, parses it as a JSON object and returns its non-blank
        // "message"; an empty body gives null, and a non-JSON body throws inside runCatching,
        // which also gives null.
        e.response()?.errorBody()?.string()?.takeIf { it.isNotBlank() }
            ?.let { JSONObject(it).optString("message").takeIf(String::isNotBlank) }
    }.getOrNull()

    // Text for HTTP 403, shared by every error mapper in this class: the server's own message when
    // it sent one, otherwise a generic try-again notice.
    private fun forbiddenMessage(e: retrofit2.HttpException): String =
        httpMessage(e) ?: tr(
            "অনুমতি নেই (৪০৩) — কিছুক্ষণ পরে আবার চেষ্টা করুন",
            "Not allowed (403) — try again shortly",
        )

    // ---------- offline-first: queue when there's no internet ----------

    // Local temp ids for offline-created records are negative.

    suspend fun notes(): Result<List<NoteDto>> {
        // Cached server notes come first; if that fails (a server error, or offline with nothing
        // cached) the error is returned and queued notes are not shown at all.
        val res = cached("notes", ListSerializer(NoteDto.serializer())) { api.notes() }
        if (res !is Result.Success) return res
        // Each queued "note_create" payload becomes a NoteDto carrying the row's negative temp id,
        // so later edits and deletes of it take the queue branches below; payloads that fail to
        // decode are skipped.
        val queued = pendingKind("note_create").mapNotNull {
            runCatching { json.decodeFromString(NoteRequest.serializer(), it.payloadJson) }.getOrNull()?.let { n ->
                NoteDto(it.tempId, n.title, n.body, n.isPinned, remindAt = n.remindAt)
            }
        }
        // Queued notes are listed ahead of the server's notes; with none queued the cached result
        // is returned as is.
        return if (queued.isEmpty()) res else Result.Success(queued + res.data)
    }

    // API first: only an OFFLINE failure queues the note; the queued title is the note's title or,
    // when that is null, the first 24 characters of its body.
    suspend fun createNote(body: NoteRequest): Result<NoteDto> = queueable(
        block = { call { api.createNote(body) } }, kind = "note_create",
        title = body.title ?: body.body.take(24),
        payload = { json.encodeToString(NoteRequest.serializer(), it) }, body = body,
        offlineMessage = tr(
            "ইন্টারনেট নেই — নোট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — note saved, will sync when online",
        ),
    )

    // Non-negative ids already exist on the server, so the edit goes through queueable() with the
    // id as target; negative ids are queue temp ids, and the queued create's payload is rewritten
    // instead so only one create ever syncs.
    suspend fun updateNote(id: Int, body: NoteRequest): Result<NoteDto> = if (id >= 0)
        queueable(
            block = { call { api.updateNote(id, body) } }, kind = "note_edit",
            title = body.title ?: body.body.take(24),
            payload = { json.encodeToString(NoteRequest.serializer(), it) }, body = body, targetId = id,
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

    // A note that never reached the server (negative id) is removed by dropping its queued row and
    // reporting success; no request and no delete row is made. Server notes queue a delete with
    // payload "{}" and the id as target.
    suspend fun deleteNote(id: Int): Result<Unit> = if (id >= 0)
        queueable(
            block = { callOk { api.deleteNote(id) } }, kind = "note_delete",
            title = tr("মুছে ফেলা — নোট #${bnNum(id)}", "Delete — note #$id"),
            payload = { "{}" }, body = Unit, targetId = id,
            offlineMessage = tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ),
        )
    else { dropQueuedRecord(id); Result.Success(Unit) }

    // Error message used for network failures; cached() compares against it to fall back to the offline cache.
    private val OFFLINE = tr("ইন্টারনেট সংযোগ নেই", "No internet connection")

    // ── Generic IO wrapper ──
    internal suspend fun <T> call(block: suspend () -> ApiResponse<T>): Result<T> = try {
        // Awaits the API call; anything thrown is routed to the catch clauses below, HttpException
        // first so HTTP status codes are mapped before the transport case.
        val body = block()
        // Success with null data counts as an error, so endpoints that return no data go through
        // callOk() instead.
        if (body.success && body.data != null) {
            Result.Success(body.data)
        } else {
            // A blank server message is replaced by a generic "Something went wrong" text.
            Result.Error(body.message.ifBlank { tr("কিছু একটা সমস্যা হয়েছে", "Something went wrong") })
        }
    } catch (e: HttpException) {
        // Status to message: 401 session ended, 403 server text or a generic notice, 409 server
        // text or a delete-this-party's-transactions-first hint, 422 validation; any other code
        // becomes "Server error (code)", e.g. 500 gives "Server error (500)", and a 404 reads
        // "Server error (404)", which hydrate() later detects by substring.
        val msg = when (e.code()) {
            401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
            403 -> forbiddenMessage(e)
            // 409: surface the server's own message when it sends one.
            409 -> httpMessage(e) ?: tr("আগে এই পার্টির লেনদেনগুলো মুছুন", "Delete this party's transactions first")
            422 -> tr("তথ্য সঠিকভাবে পূরণ করুন", "Please fill in the details correctly")
            else -> tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
        }
        Result.Error(msg)
    } catch (e: IOException) {
        // Every transport failure maps to the exact OFFLINE string; cached(), queueable(),
        // photoQueueable() and the list fallbacks compare messages to it by equality, so this text
        // is the offline signal throughout the class.
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        // Anything else, such as a serialization failure, keeps the exception's own message or
        // falls back to "Unknown error".
        Result.Error(e.message ?: tr("অজানা ত্রুটি", "Unknown error"))
    }

    /** Milliseconds since the last cache write; Long.MAX_VALUE if there is no business or no cache yet. */
    suspend fun cacheAge(): Long {
        // No active business means no cache namespace, reported as infinitely old.
        val slug = session.businessIdBlocking() ?: return Long.MAX_VALUE
        // Last cache write time from the DAO for this business; null when nothing has been cached
        // for it yet.
        val last = dao.lastCacheAt(slug) ?: return Long.MAX_VALUE
        return System.currentTimeMillis() - last
    }

    // Counts cached JSON rows for the active business, or for id 0 when none is set, which is the
    // same namespace cached() writes to without a business.
    suspend fun cachedPages(): Int = dao.jsonCount(session.businessIdBlocking() ?: 0)

    /** Cache-first JSON get: fetch -> cache on success; on a network failure
     *  transparently fall back to the last cached payload (offline read). */
    private suspend fun <T> cached(key: String, strategy: KSerializer<T>, block: suspend () -> ApiResponse<T>): Result<T> {
        // Without an active business, entries are stored and read under id 0.
        val bid = session.businessIdBlocking() ?: 0
        // Example: business 12 and key "notes" give "12:notes"; null filter values interpolate as
        // "null", so cashFlow() with no dates uses "12:cash-flow:null:null".
        val full = "$bid:$key"   // tenant-namespaced key
        val result = call(block)
        if (result is Result.Success) {
            // A failed cache write is swallowed; the fresh result is still returned.
            runCatching {
                dao.putJson(JsonCacheEntity(full, bid, json.encodeToString(strategy, result.data)))
            }
            return result
        }
        val err = (result as Result.Error).message
        // Only the exact OFFLINE message falls back to the cache; auth, validation and server
        // errors are shown even when a cached copy exists.
        if (err != OFFLINE) return result              // show real server errors (auth, etc.)
        // Nothing cached under this key: the OFFLINE error is returned unchanged.
        val row = dao.getJson(full) ?: return result
        // A cached payload that no longer decodes into the current DTO also yields the OFFLINE
        // error rather than an exception.
        return runCatching { Result.Success(json.decodeFromString(strategy, row.payloadJson)) }.getOrElse { result }
    }

    /**
     * Business config, read through the offline cache. On success the site-wide branding
     * cache is refreshed from it.
     */
    suspend fun appConfig(): Result<AppConfigDto> {
        // Cached under "app-config"; on success branding and payment methods are also copied into
        // the session.
        val result = cached("app-config", AppConfigDto.serializer()) { api.appConfig() }
        // Runs for any Success, including one decoded from the offline cache, so cached branding
        // is written back to the session then as well.
        if (result is Result.Success) cacheSiteBranding(result.data)
        return result
    }

    // Sidecar file next to a stored logo, named after it with a ".url" suffix.
    private fun logoSidecar(fileName: String) = File(context.filesDir, "$fileName.url")

    // One lock for all logo files, so downloads of different logos also run one after another.
    private val logoMutex = Mutex()

    /**
     * Make sure the asset at [url] is cached at filesDir/[fileName] — keyed by URL, so
     * a changed backend asset re-downloads instead of serving the old file it would find
     * if it only checked `exists()`. The mutex keeps concurrent downloads from writing the
     * same file at once.
     */
    internal suspend fun ensureLogo(url: String, fileName: String): Boolean = logoMutex.withLock {
        // The URL is trimmed so surrounding whitespace alone never forces a re-download; the
        // sidecar stores this trimmed form.
        val target = url.trim()
        val file = File(context.filesDir, fileName)
        // A missing or unreadable sidecar gives null, which never equals the URL, so a download
        // follows.
        val cached = runCatching { logoSidecar(fileName).readText().trim() }.getOrNull()
        // Cache hit only when the file exists and was fetched from exactly this URL.
        if (file.exists() && cached == target) return@withLock true
        runCatching {
            // Uses a plain URLConnection rather than the API client, with a 5 second connect
            // timeout and an 8 second read timeout.
            val conn = URL(target).openConnection()
            conn.connectTimeout = 5_000
            conn.setRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Mobile Safari/537.36 SolneNo-Android/1.0"
            )
            conn.readTimeout = 8_000
            conn.useCaches = true
            // Reads the whole response into memory before decoding it.
            val bytes = conn.getInputStream().use { it.readBytes() }
            // Bytes that do not decode as an image give false, leaving any existing file and
            // sidecar untouched.
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@runCatching false
            // Writes to a ".tmp" file first, so the target is only replaced by a rename once the
            // new PNG is fully written.
            val tmp = File(context.filesDir, "$fileName.tmp")
            // Re-encodes as PNG at quality 100 whatever format the source was.
            tmp.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // If the rename fails, the target is written directly and the temp file removed.
            if (!tmp.renameTo(file)) {
                file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                tmp.delete()
            }
            // The sidecar is written last, so a failure before this point leaves a mismatch that
            // forces a fresh download next time.
            logoSidecar(fileName).writeText(target)
            // Any exception (bad URL, network, disk) ends in false through getOrDefault.
            true
        }.getOrDefault(false)
    }

    /** Downloads the logo in the background; the caller does not wait for it. */
    private fun scheduleLogoDownload(url: String, fileName: String) {
        // Fire-and-forget on warmupScope; the Boolean result is dropped, and readers only see the
        // new file on their next read.
        warmupScope.launch { ensureLogo(url, fileName) }
    }

    /** Persist the fetched config so branding/payment methods resolve from the local cache. */
    internal suspend fun cacheSiteBranding(cfg: AppConfigDto) {
        // The three session writes share one runCatching, so if one throws the ones after it are
        // skipped.
        runCatching {
            session.saveAppConfig(json.encodeToString(AppConfigDto.serializer(), cfg))
            session.saveBrand(json.encodeToString(SiteBrandingDto.serializer(), cfg.branding))
            session.savePayMethods(json.encodeToString(ListSerializer(PayMethodDto.serializer()), cfg.paymentMethods))
        }
        // A null or blank logo URL skips the download and leaves any previously cached site logo
        // in place.
        cfg.branding.logoUrl?.takeIf { it.isNotBlank() }?.let { scheduleLogoDownload(it, SITE_LOGO) }
    }

    // Missing or undecodable branding JSON yields a default SiteBrandingDto rather than null.
    suspend fun siteBranding(): SiteBrandingDto =
        session.brandJsonBlocking()?.let {
            runCatching { json.decodeFromString(SiteBrandingDto.serializer(), it) }.getOrElse { SiteBrandingDto() }
        } ?: SiteBrandingDto()

    // Missing or undecodable payment-method JSON yields an empty list.
    suspend fun payMethods(): List<PayMethodDto> =
        session.payMethodsJsonBlocking()?.let {
            runCatching { json.decodeFromString(ListSerializer(PayMethodDto.serializer()), it) }.getOrDefault(emptyList())
        } ?: emptyList()

    /** Site brand name from the cached branding, falling back to the app name. */
    suspend fun siteBrandName(): String =
        session.brandJsonBlocking()
            ?.let { runCatching { json.decodeFromString(SiteBrandingDto.serializer(), it).name }.getOrNull() }
            ?.takeIf { it.isNotBlank() }
            ?: tr("একখাতা", "SolneNo")

    // Shared reader for the receipt and site logo files; decoding runs on the calling thread.
    internal fun readLogoFile(fileName: String): Bitmap? {
        val file = File(context.filesDir, fileName)
        // No file: null, and the sidecar is left as it is.
        if (!file.exists()) return null
        // decodeFile returns null for data it cannot decode, and runCatching turns exceptions into
        // null too; both cases lead to the cleanup below.
        return runCatching { BitmapFactory.decodeFile(file.absolutePath) }.getOrNull().also {
            if (it == null) {
                // Corrupt/truncated download — drop both files so the next pass re-downloads
                // instead of being stuck with a bad cache forever.
                file.delete()
                logoSidecar(fileName).delete()
            }
        }
    }

    /** Cached site logo, or null if none is cached or readable. */
    fun siteLogo(): Bitmap? = readLogoFile(SITE_LOGO)

    /** App-lifetime scope for background work that must outlive a single screen's scope. */
    private val warmupScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Latest splash logo; null until refreshSplashLogo() has run once, and it stays null if no
    // logo source exists.
    internal val splashLogoState = MutableStateFlow<Bitmap?>(null)

    // Lets only the first splashLogoFlow() call in the process start a refresh.
    private val splashLogoAsked = AtomicBoolean(false)

    // Set once the plan has been fetched for this process
    private val planOnce = AtomicBoolean(false)

    // Set once the offline preload has been started for this process
    private val offlinePreloadOnce = AtomicBoolean(false)

    /** Card watermark logo, loaded from the bundled drawable on the IO dispatcher. */
    suspend fun halkhataCardLogo(): Bitmap? = withContext(Dispatchers.IO) {
        // Resource looked up by name at runtime; 0 means no drawable with that name is packaged.
        val id = context.resources.getIdentifier("halkhata_logo", "drawable", context.packageName)
        // Only a BitmapDrawable yields a bitmap; any other drawable kind gives null.
        if (id == 0) null else {
            (context.getDrawable(id) as? BitmapDrawable)?.bitmap
        }
    }

    // Path of the site logo file, returned whether or not it has been downloaded yet.
    fun siteLogoFile(): File = File(context.filesDir, SITE_LOGO)

    /** The business's own logo wins; otherwise the cached receipt logo, and last this install's app icon. */
    fun splashLogo(): Bitmap? = siteLogo() ?: receiptLogo() ?: appIconBitmap()

    // Any failure while loading or drawing the icon gives null, which ends the splash fallback
    // chain.
    private fun appIconBitmap(): Bitmap? = runCatching {
        val icon = context.packageManager.getApplicationIcon(context.packageName)
        if (icon is BitmapDrawable) {
            icon.bitmap
        } else {
            // Adaptive/vector icons have no backing bitmap, so draw one
            val bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Drawables start with empty bounds, so without this draw() would paint nothing onto
            // the canvas.
            icon.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)
            bitmap
        }
    }.getOrNull()

    // Reads the logo files on the IO dispatcher and publishes the result to splashLogoState, null
    // included.
    suspend fun refreshSplashLogo(): Bitmap? = withContext(Dispatchers.IO) {
        splashLogo().also { splashLogoState.value = it }
    }

    // Returns the shared state at once; only the first call in the process launches a background
    // refresh, later calls never refresh it again, though refreshSplashLogo() can still be called
    // directly.
    fun splashLogoFlow(): StateFlow<Bitmap?> {
        if (splashLogoAsked.compareAndSet(false, true)) {
            warmupScope.launch { refreshSplashLogo() }
        }
        return splashLogoState
    }

    // planStatus() both caches the status and saves it into the session, so one launch per process
    // fills both.
    fun ensurePlanOnce() {
        // The flag is set before the launch, so even if planStatus() fails, this method never
        // starts it again in this process.
        if (planOnce.compareAndSet(false, true)) {
            warmupScope.launch { planStatus() }
        }
    }

    // Warms the cash-flow, advances, attendance and loyalty caches once per process, and only
    // while online.
    fun ensureOfflinePreload() {
        // Cheap exit once a preload has started, before the connectivity check.
        if (offlinePreloadOnce.get()) return
        if (!net.isOnlineNow()) return // can't preload now — a later online call tries again
        if (!offlinePreloadOnce.compareAndSet(false, true)) return // another caller won the race; its preload will cover this one
        // The four loads run one after another; each goes through cached(), so a success writes
        // its default-key entry and a failure is simply returned and dropped.
        warmupScope.launch {
            cashFlow()
            advances()
            attendanceBoard()
            loyalty()
        }
    }

    // The key holds both bounds, so each date range is cached separately; the default range uses
    // "cash-flow:null:null", the entry ensureOfflinePreload() and prefetchCaches() fill.
    suspend fun cashFlow(from: String? = null, to: String? = null): Result<CashFlowDto> =
        cached("cash-flow:$from:$to", CashFlowDto.serializer()) { api.cashFlow(from, to) }

    // Same per-range keying as cashFlow(); no dates gives "advances:null:null".
    suspend fun advances(from: String? = null, to: String? = null): Result<AdvancesDto> =
        cached("advances:$from:$to", AdvancesDto.serializer()) { api.advances(from, to) }

    suspend fun createAdvance(body: AdvanceRequest): Result<AdvanceRow> {
        // A stable client id lets the server de-duplicate a replayed offline request
        val request = body.copy(clientUuid = body.clientUuid ?: UUID.randomUUID().toString())
        // Queued under kind "advance" with the stamped request, so a replay after reconnecting
        // reuses the same client id; the title shows the amount truncated to whole units, e.g.
        // 1500.75 appears as 1500.
        return queueable(
            { call { api.createAdvance(request) } },
            "advance",
            tr(
                "\u0985\u0997\u09cd\u09b0\u09bf\u09ae \u2014 ${request.staffName ?: "\u09b8\u09cd\u099f\u09be\u09ab"} \u00b7 ${request.amount.toInt()}\u09f3",
                "Advance \u2014 ${request.staffName ?: "staff"} \u00b7 ${request.amount.toInt()}\u09f3"
            ),
            { it: AdvanceRequest -> json.encodeToString(AdvanceRequest.serializer(), it) },
            request,
            tr(
                "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09a8\u09c7\u0987 \u2014 \u0985\u0997\u09cd\u09b0\u09bf\u09ae \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4, \u09b8\u0982\u09af\u09cb\u0997 \u098f\u09b2\u09c7 \u09b8\u09bf\u0999\u09cd\u0995 \u09b9\u09ac\u09c7",
                "No internet \u2014 advance saved, will sync when online"
            )
        )
    }

    // Cached per period; no period uses "attendance:null", the entry the offline preload fills.
    suspend fun attendanceBoard(period: String? = null): Result<AttendanceBoardDto> =
        cached("attendance:$period", AttendanceBoardDto.serializer()) { api.attendanceBoard(period) }

    // Cached per date; no date uses "attendance-day:null".
    suspend fun attendanceDay(date: String? = null): Result<AttendanceDayDto> =
        cached("attendance-day:$date", AttendanceDayDto.serializer()) { api.attendanceDay(date) }

    // Queued under kind "attendance" with no target; the title counts rows, e.g. three marks show
    // "(3)" in the English form.
    suspend fun markAttendance(body: AttendanceMarkRequest): Result<Map<String, Int>> =
        queueable(
            { call { api.markAttendance(body) } },
            "attendance",
            tr(
                "\u09b9\u09be\u099c\u09bf\u09b0\u09be \u2014 ${body.date} (${body.rows.size} \u099c\u09a8)",
                "Attendance \u2014 ${body.date} (${body.rows.size})"
            ),
            { it: AttendanceMarkRequest -> json.encodeToString(AttendanceMarkRequest.serializer(), it) },
            body,
            tr(
                "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09a8\u09c7\u0987 \u2014 \u09b9\u09be\u099c\u09bf\u09b0\u09be \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4, \u09b8\u0982\u09af\u09cb\u0997 \u098f\u09b2\u09c7 \u09b8\u09bf\u0999\u09cd\u0995 \u09b9\u09ac\u09c7",
                "No internet \u2014 attendance saved, will sync when online"
            )
        )

    suspend fun loyalty(): Result<LoyaltyDto> =
        cached("loyalty", LoyaltyDto.serializer()) { api.loyalty() }

    // Cached per party id, e.g. "loyalty-party:7".
    suspend fun loyaltyParty(id: Int): Result<LoyaltyPartyDto> =
        cached("loyalty-party:$id", LoyaltyPartyDto.serializer()) { api.loyaltyParty(id) }

    suspend fun redeemPoints(id: Int, points: Int): Result<RedeemResultDto> {
        // A fresh client id per call, fixed before queueable() so the direct call and any queued
        // replay carry the same id.
        val request = RedeemRequest(points, UUID.randomUUID().toString())
        // The party id goes in as targetId; the queued payload itself holds only the points and
        // the client id.
        return queueable(
            { call { api.redeemPoints(id, request) } },
            "redeem",
            tr(
                "\u09aa\u09af\u09bc\u09c7\u09a8\u09cd\u099f \u09ad\u09be\u0999\u09be\u09a8\u09cb \u2014 ${bnNum(points)}",
                "Redeem points \u2014 $points"
            ),
            { it: RedeemRequest -> json.encodeToString(RedeemRequest.serializer(), it) },
            request,
            tr(
                "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09a8\u09c7\u0987 \u2014 \u09ad\u09be\u0999\u09be\u09a8\u09cb \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4, \u09b8\u0982\u09af\u09cb\u0997 \u098f\u09b2\u09c7 \u09b8\u09bf\u0999\u09cd\u0995 \u09b9\u09ac\u09c7",
                "No internet \u2014 redeem saved, will sync when online"
            ),
            id
        )
    }

    suspend fun login(phone: String, password: String): Result<AuthData> {
        // Login is a plain call: never cached and never queued.
        val res = call { api.login(LoginRequest(phone, password)) }
        if (res !is Result.Success) return res
        // The first listed business wins; older responses carry a single business
        val business = res.data.businesses.firstOrNull() ?: res.data.business
        // The session is written before the warm-up starts, so api.me() runs after the new token
        // and business are stored; with no business the id and name are stored as null.
        session.save(res.data.token, res.data.user.name, business?.id, business?.name)
        // Receipt branding from the login response is cached now, and its logo downloaded in the
        // background.
        business?.receipt?.let { cacheReceiptBranding(it) }
        scheduleHydrate()
        return res
    }

    // Saves the branding JSON (errors ignored) and fetches the logo only when its URL is non-blank
    // and showLogo is true; otherwise the old logo file stays on disk.
    internal suspend fun cacheReceiptBranding(dto: ReceiptBrandingDto) {
        runCatching { session.saveReceipt(json.encodeToString(ReceiptBrandingDto.serializer(), dto)) }
        dto.logoUrl?.takeIf { it.isNotBlank() && dto.showLogo }?.let { scheduleLogoDownload(it, LOGO_FILE) }
    }

    suspend fun receiptBranding(): ReceiptBrandingDto? {
        // No stored JSON gives null; JSON that no longer decodes gives null too.
        val raw = session.receiptJsonBlocking() ?: return null
        return runCatching { json.decodeFromString(ReceiptBrandingDto.serializer(), raw) }.getOrNull()
    }

    fun receiptLogo(): Bitmap? = readLogoFile(LOGO_FILE)

    // Separate from LOGO_FILE and SITE_LOGO; written by refreshBranding() and read by
    // businessLogo().
    private val BIZ_LOGO_FILE = "biz_logo.png"

    // ── Branding refresh ──
    // Looks up the current business and caches its receipt branding and logo.

    suspend fun refreshBranding() {
        // Without an active business nothing happens; failures below are not reported to the
        // caller either.
        val bizId = session.businessIdBlocking() ?: return
        // Uncached live call, so offline this returns early and keeps whatever branding is already
        // stored.
        val body = (call { api.businesses() } as? Result.Success)?.data ?: return
        // Only the entry matching the active business id is used.
        val biz = body.firstOrNull { it.id == bizId } ?: return
        biz.receipt?.let { cacheReceiptBranding(it) }
        // Goes through ensureLogo(), so the file is re-downloaded only when the URL differs from
        // its sidecar.
        if (!biz.logoUrl.isNullOrBlank()) scheduleLogoDownload(biz.logoUrl, BIZ_LOGO_FILE)
    }

    // Reads BIZ_LOGO_FILE directly; unlike readLogoFile(), an undecodable file is left in place.
    fun businessLogo(): android.graphics.Bitmap? {
        val f = java.io.File(context.filesDir, BIZ_LOGO_FILE)
        if (!f.exists()) return null
        return runCatching { android.graphics.BitmapFactory.decodeFile(f.absolutePath) }.getOrNull()
    }

    /** Server root, without the trailing slash and the API path. */
    fun serverBaseUrl(): String = "https://ledger.example/api/v1/".trimEnd('/').removeSuffix("/api/v1")

    /** Save the halkhata settings on the current business, keeping its name. */
    suspend fun saveHalkhata(date: String, style: String): Result<BusinessDto> {
        // May be null; then no business matches below and the name comes from the session.
        val bizId = session.businessIdBlocking()
        // A live call; offline it gives null, and the name falls back to the session's cached
        // business name, or "" if none.
        val list = (call { api.businesses() } as? Result.Success)?.data
        val existing = list?.firstOrNull { it.id == bizId }
        // Only name, calendar and money style are set; every other field keeps the request's
        // defaults.
        val body = com.solneno.app.data.remote.dto.BusinessUpdateRequest(
            name = existing?.name ?: session.businessNameBlocking().orEmpty(),
            defaultCalendar = date,
            moneyStyle = style,
        )
        // Goes through updateBusiness(), so offline the change is queued and returned as an error.
        return updateBusiness(body)
    }

    // ── Auth ─────────────────────────────────────────────────────────────

    /**
     * Create the account and business. When an owner photo and/or shop
     * photo is supplied, sends a multipart request; otherwise the plain
     * call. On success, saves the session.
     */
    suspend fun register(
        ownerName: String, phone: String, email: String?, password: String,
        businessName: String, category: String, address: String, city: String,
        area: String? = null, latitude: Double? = null, longitude: Double? = null,
        ownerPhotoUri: String? = null, shopPhotoUri: String? = null,
        otpCode: String? = null,
    ): Result<AuthData> {
        // With neither photo given, a JSON request is sent; either photo switches to one multipart
        // request carrying both parts, one of which may be null.
        val result = if (ownerPhotoUri.isNullOrBlank() && shopPhotoUri.isNullOrBlank()) {
            call {
                api.register(RegisterRequest(
                    name = ownerName, phone = phone, email = email.orEmpty(), password = password,
                    businessName = businessName, category = category, address = address, city = city,
                    area = area, latitude = latitude, longitude = longitude, otpCode = otpCode,
                ))
            }
        } else {
            // Reading and downscaling happen on the IO dispatcher before any request; any failure
            // returns an image error and nothing is sent.
            val parts = try {
                withContext(Dispatchers.IO) { registerParts(ownerPhotoUri, shopPhotoUri) }
            } catch (_: Exception) {
                return Result.Error(tr("\u099b\u09ac\u09bf \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u0986\u09ac\u09be\u09b0 \u099b\u09ac\u09bf \u09ac\u09be\u099b\u09c1\u09a8", "Couldn't read the image \u2014 pick another"))
            }
            // Text fields and photos go out together as one multipart request.
            call {
                api.registerWithPhotos(
                    registrationFields(
                        ownerName = ownerName, phone = phone, email = email, password = password,
                        businessName = businessName, category = category, address = address, city = city,
                        area = area, latitude = latitude, longitude = longitude, otpCode = otpCode,
                    ),
                    ownerPhoto = parts.ownerPhoto, shopPhoto = parts.shopPhoto,
                )
            }
        }
        // On success the new business from the response becomes the active one; null id and name
        // are stored when the response has no business.
        if (result is Result.Success) {
            session.save(
                token = result.data.token,
                userName = result.data.user.name,
                businessId = result.data.business?.id,
                businessName = result.data.business?.name,
            )
            // Load the new account's data.
            scheduleHydrate()
        }
        return result
    }

    /** Build the multipart text fields for a full registration; blank values are left out. */
    internal fun registrationFields(
        ownerName: String, phone: String, email: String?, password: String,
        businessName: String, category: String, address: String, city: String,
        area: String?, latitude: Double?, longitude: Double?, otpCode: String? = null,
    ): Map<String, RequestBody> = buildMap {
        // Null or blank values add no part at all.
        fun putText(k: String, v: String?) {
            if (!v.isNullOrBlank()) put(k, v.toRequestBody("text/plain".toMediaType()))
        }
        putText("name", ownerName); putText("phone", phone); putText("email", email)
        putText("password", password); putText("business_name", businessName); putText("category", category)
        putText("address", address); putText("city", city); putText("area", area)
        // Coordinates are sent as Double.toString text, e.g. 23.8 becomes "23.8"; a null
        // coordinate adds nothing.
        latitude?.let { putText("latitude", it.toString()) }
        longitude?.let { putText("longitude", it.toString()) }
        putText("otp_code", otpCode)
    }

    // ── Multipart helpers ────────────────────────────────────────────────

    /** Turn an image URI into a multipart part, or null if it can't be read. */
    internal fun imagePart(uriString: String, field: String, fallbackName: String): okhttp3.MultipartBody.Part? {
        // A blank URI string gives null; unsupported, unreadable or oversized images make
        // imageBytes() throw, which reaches the caller.
        val (bytes, mime) = imageBytes(uriString) ?: return null
        // Extension from the final MIME type: "image/png" gives "png", "image/jpeg" gives "jpg";
        // the stem comes from the fallback, e.g. "party.jpg" with PNG data becomes "party.png".
        val ext = mime.substringAfter('/', "jpeg").let { if (it == "jpeg") "jpg" else it }
        return okhttp3.MultipartBody.Part.createFormData(
            field, "${fallbackName.substringBeforeLast('.')}.$ext", bytes.toRequestBody(mime.toMediaType()),
        )
    }

    // Reads an image from a content URI; large ones are downscaled and re-encoded as JPEG.
    private fun imageBytes(uriString: String?): Pair<ByteArray, String>? {
        // A blank URI returns null, not an error.
        if (uriString.isNullOrBlank()) return null
        val uri = Uri.parse(uriString)
        val cr = context.contentResolver
        // Only PNG, JPEG and WebP pass; a null type from the resolver is treated as JPEG, any
        // other type throws.
        val mime = when (cr.getType(uri)) {
            "image/png" -> "image/png"
            "image/jpeg", "image/jpg", null -> "image/jpeg"
            "image/webp" -> "image/webp"
            else -> error("unsupported image type")   // GIF/ছবি-নয়
        }
        // Reads the whole stream into memory; a null stream throws.
        val raw = cr.openInputStream(uri)?.use { it.readBytes() } ?: error("image stream unavailable")
        if (raw.isEmpty()) error("invalid image size")

        // Compress large images (>700KB) before upload
        var bytes = if (raw.size <= 700 * 1024) raw else {
            // First pass reads only the dimensions, without allocating pixels.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(raw, 0, raw.size, opts)
            // Doubles the sample size while the next step still leaves a side at or above 1600 px;
            // e.g. 4000×3000 stops at 2, decoding to about 2000×1500.
            var sampleSize = 1
            while (opts.outWidth / (sampleSize * 2) >= 1600 || opts.outHeight / (sampleSize * 2) >= 1600) {
                sampleSize *= 2
            }
            // Second pass decodes at the chosen sample size; a null result throws.
            val sampledOpts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            val sampled = BitmapFactory.decodeByteArray(raw, 0, raw.size, sampledOpts)
                ?: error("image decode failed")
            // Scale so the longer side is at most 1600: 2000×1500 scales by 0.8 to 1600×1200;
            // bitmaps already within the limit are never enlarged.
            val scale = minOf(1f, 1600f / maxOf(sampled.width, sampled.height))
            val scaled = if (scale < 1f) Bitmap.createScaledBitmap(sampled, (sampled.width * scale).toInt().coerceAtLeast(1), (sampled.height * scale).toInt().coerceAtLeast(1), true) else sampled
            val stream = java.io.ByteArrayOutputStream()
            // Re-encodes as JPEG at quality 85, whatever the source format was.
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream)
            val compressed = stream.toByteArray()
            // The scaled copy is recycled only when it is a separate bitmap; the sampled one is
            // always released after compression.
            if (scaled != sampled) scaled.recycle()
            sampled.recycle()
            compressed
        }

        // The MIME follows the same 700 KB test, so any re-encoded image is labelled JPEG, while
        // smaller files keep their original bytes and type.
        val finalMime = if (raw.size > 700 * 1024) "image/jpeg" else mime
        // Applies to both paths: empty output or more than 8 MB throws.
        if (bytes.isEmpty() || bytes.size > 8 * 1024 * 1024) error("invalid image size")
        return bytes to finalMime
    }

    suspend fun forgotPassword(identifier: String): Result<ForgotPasswordData> = call {
        api.forgotPassword(ForgotPasswordReq(identifier))
    }

    suspend fun verifyResetCode(identifier: String, code: String): Result<VerifyCodeData> = call {
        api.verifyResetCode(VerifyCodeReq(identifier, code))
    }

    suspend fun resetPassword(identifier: String, token: String, password: String): Result<Unit> = call {
        api.resetPassword(ResetPasswordReq(identifier, token, password))
    }

    // The raw response body is decoded here rather than through ApiResponse, so the endpoint's own
    // ok and message fields decide success.
    suspend fun importPdf(bytes: ByteArray, fileName: String, type: String): Result<com.solneno.app.data.remote.dto.PdfImportResult> = try {
        // Forces a .pdf name: "bill" becomes "bill.pdf", and a blank name becomes "import.pdf".
        val safeName = if (fileName.endsWith(".pdf", ignoreCase = true)) fileName else "${fileName.ifBlank { "import" }}.pdf"
        val filePart = MultipartBody.Part.createFormData(
            "file", safeName,
            bytes.toRequestBody("application/pdf".toMediaType()),
        )
        val typePart = type.toRequestBody("text/plain".toMediaType())
        // A body that does not match the DTO throws and lands in the generic Exception branch,
        // whose message is then shown.
        val data = json.decodeFromString<com.solneno.app.data.remote.dto.PdfImportResult>(api.importPdf(filePart, typePart).string())
        if (data.ok) Result.Success(data) else Result.Error(data.message ?: tr("পিডিএফ পড়া গেল না", "Could not read the PDF"))
    } catch (e: retrofit2.HttpException) {
        // Upload-specific mapping that adds 413 (file too large) and 429 (too many tries) to the
        // usual 401 and 403.
        Result.Error(when (e.code()) {
            401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
            403 -> forbiddenMessage(e)
            413 -> tr("ফাইলটা অনেক বড় — ১৫MB-এর কম দিন", "File too large — keep it under 15MB")
            422 -> tr("শুধু PDF ফাইল দিন (সর্বোচ্চ ১৫MB)", "Give a PDF file only (max 15MB)")
            429 -> tr("অনেকবার চেষ্টা হয়েছে — একটু পরে আবার করুন", "Too many tries — try again soon")
            else -> tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
        })
    } catch (e: java.io.IOException) {
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        Result.Error(e.message ?: tr("পিডিএফ পড়া গেল না", "Could not read the PDF"))
    }

    // party-statement: PDF স্টেটমেন্ট multipart `file` হিসেবে পাঠানো, উত্তর JSON থেকে পড়া।
    suspend fun importPartyStatement(bytes: ByteArray, fileName: String): Result<com.solneno.app.data.remote.dto.PartyStatementImportDto> = try {
        // Same naming rule as importPdf(), with "statement.pdf" for a blank name.
        val safeName = if (fileName.endsWith(".pdf", ignoreCase = true)) fileName else "${fileName.ifBlank { "statement" }}.pdf"
        val filePart = MultipartBody.Part.createFormData(
            "file", safeName,
            bytes.toRequestBody("application/pdf".toMediaType()),
        )
        val data = json.decodeFromString<com.solneno.app.data.remote.dto.PartyStatementImportDto>(
            api.importPartyStatement(filePart).string(),
        )
        if (data.ok) Result.Success(data) else Result.Error(
            data.message ?: tr("স্টেটমেন্ট পড়া গেল না", "Could not read the statement"),
        )
    } catch (e: retrofit2.HttpException) {
        Result.Error(when (e.code()) {
            401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
            403 -> forbiddenMessage(e)
            // A 404 is read as a server that lacks this endpoint.
            404 -> tr("সার্ভার পুরোনো — এই সুবিধা পেতে সার্ভার হালনাগাদ করুন", "Server is old — update the server to use this")
            413 -> tr("ফাইলটা অনেক বড় — ১৫MB-এর কম দিন", "File too large — keep it under 15MB")
            422 -> tr("শুধু PDF ফাইল দিন (সর্বোচ্চ ১৫MB)", "Give a PDF file only (max 15MB)")
            429 -> tr("অনেকবার চেষ্টা হয়েছে — একটু পরে আবার করুন", "Too many tries — try again soon")
            else -> tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
        })
    } catch (e: java.io.IOException) {
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        Result.Error(e.message ?: tr("স্টেটমেন্ট পড়া গেল না", "Could not read the statement"))
    }

    // Live count from the DAO's pendingCount query.
    val pendingCount: Flow<Int> = dao.pendingCount()

    /** Run an import of pre-parsed records or a party statement on the server. */
    suspend fun runImport(
        type: String,
        records: List<Map<String, String>>,
        payload: PartyStatementPayload?,
    ): Result<ImportRunResultDto> = try {
        // The endpoint returns a raw body, decoded here.
        val raw = api.runImport(
            ImportRunRequest(type = type, records = records, partyStatement = payload))
        // A reply with `ok` false is an error carrying the server's message, if any.
        val dto = json.decodeFromString(ImportRunResultDto.serializer(), raw.string())
        // Success only when the decoded ok flag is true; an HTTP 200 with ok false becomes an
        // error with the server's message.
        if (dto.ok) Result.Success(dto)
        else Result.Error(dto.message ?: tr("ইমপোর্ট হয়নি", "Import failed"))
    } catch (e: HttpException) {
        Result.Error(
            when (e.code()) {
                // A 404 returns the IMPORT_RUN_MISSING marker rather than text, so callers can
                // compare for it.
                404 -> IMPORT_RUN_MISSING
                401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
                403 -> forbiddenMessage(e)
                422 -> tr("তথ্য সঠিকভাবে পূরণ করুন", "Please fill in the details correctly")
                429 -> tr("অনেকবার চেষ্টা হয়েছে — একটু পরে আবার করুন", "Too many tries — try again soon")
                else -> tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
            }
        )
    } catch (e: IOException) {
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        Result.Error(e.message ?: tr("ইমপোর্ট হয়নি", "Import failed"))
    }

    // Revoke the token on the server first (best effort); the local sign-out runs regardless.
    suspend fun logout() {
        // Server logout errors, including offline, are swallowed so the local sign-out always goes
        // ahead.
        runCatching { api.logout() }
        // Release the cached printer connection.
        runCatching { EscPos.closeCached() }
        // This method itself deletes no cached JSON, queued rows or logo files.
        session.clear()
    }

    // Cached list of the user's businesses under "businesses".
    suspend fun businesses() = cached("businesses", ListSerializer(BusinessDto.serializer())) {
        api.businesses()
    }

    suspend fun createBusiness(
        name: String, category: String, phone: String, address: String = "",
    ): Result<BusinessDto> = call {
        // Blank optional fields are left out of the request body.
        val body = buildMap<String, String> {
            put("name", name)
            // Blank optional values are left out entirely rather than sent as empty strings.
            if (category.isNotBlank()) put("category", category)
            if (phone.isNotBlank()) put("phone", phone)
            if (address.isNotBlank()) put("address", address)
        }
        api.createBusiness(body)
    }

    /** Switch the active business on the server, then store it locally and refresh the branding. */
    suspend fun switchBusiness(id: Int, name: String): Result<BusinessDto> {
        // The request is built by SwitchBusinessCall with this repository and the id, and its
        // failures are mapped by call() as usual.
        val r = call { SwitchBusinessCall(this, id)() }
        if (r is Result.Success) {
            // The local switch happens only after the server accepts, so a failed or offline
            // switch keeps the old business.
            session.setBusiness(id, name)
            // Runs after setBusiness(), so it looks up the newly stored business id.
            refreshBranding()
        }
        return r
    }

    // Key prefix "dashboard2"; applySnapshot() writes the same "dashboard2:null:null" key, so a
    // hydrate also fills the default dashboard cache.
    suspend fun dashboard(from: String? = null, to: String? = null) =
        cached("dashboard2:$from:$to", DashboardDto.serializer()) {
            api.dashboard(from, to)
        }.also {
            // Mirror today's sales figure into the home-screen widget on success.
            if (it is Result.Success) {
                // Also runs for a Success served from the offline cache, so the widget can show a
                // cached figure.
                val biz = session.businessNameBlocking().orEmpty()
                // The widget gets the business name, or the app name when none is stored.
                HomeWidget.save(
                    context,
                    biz.ifBlank { tr("একখাতা", "SolneNo") },
                    it.data.todaySales,
                )
            }
        }

    // Cached under "receivables", the key localExportData() reads for the offline receivables
    // export.
    suspend fun receivables() = cached("receivables", ReceivablesDto.serializer()) {
        api.receivables()
    }

    // Cached under "stock", the key localExportData() reads for the offline stock export.
    suspend fun stockReport() = cached("stock", ListSerializer(StockRow.serializer())) {
        api.stockReport()
    }

    // With no dates this writes "net-profit:null:null", the exact key the offline profit-loss
    // export reads.
    suspend fun netProfit(from: String? = null, to: String? = null) =
        cached("net-profit:$from:$to", NetProfitDto.serializer()) {
            api.netProfit(from, to)
        }

    // Each combination of dates and status is a separate cache entry.
    suspend fun salaries(from: String? = null, to: String? = null, status: String? = null) =
        cached("salaries:$from:$to:$status", SalaryListDto.serializer()) {
            api.salaries(from, to, status)
        }

    suspend fun salaryStaff() = cached("salary-staff", ListSerializer(StaffDto.serializer())) {
        api.salaryStaff()
    }

    // The caller's client id is kept if set, otherwise a fresh one is made; the stamped body is
    // both sent and, offline, queued.
    suspend fun createSalary(body: SalaryRequest): Result<SalaryDto> {
        val uuid = body.clientUuid ?: UUID.randomUUID().toString()
        val stamped = body.copy(clientUuid = uuid)
        return queueable(
            block = { call { api.createSalary(stamped) } },
            kind = "salary",
            title = tr("বেতন — ${stamped.staffName} · ${stamped.period}", "Salary — ${stamped.staffName} · ${stamped.period}"),
            payload = { json.encodeToString(SalaryRequest.serializer(), it) },
            body = stamped,
            offlineMessage = tr("ইন্টারনেট নেই — বেতন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — salary saved, will sync when online"),
        )
    }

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
        // The cached callback runs only when a callback is given, a business is active and the
        // merged view is non-empty.
        if (onCached != null) {
            session.businessIdBlocking()?.let { bid ->
                val cachedServer = dao.partiesOnce(bid).map { p ->
                    PartyDto(id = p.id, name = p.name, phone = p.phone, type = p.type, balance = p.balance)
                }
                // Queued creations, edits and deletes are applied before the callback, so the
                // first paint already shows unsynced changes.
                val view = mergePendingParties(cachedServer, search, type)
                if (view.isNotEmpty()) onCached(view)
            }
        }
        // The request is built by partiesResponse() and its result mapped by call().
        return when (val remote = call { partiesResponse(search, type) }) {
            is Result.Success -> {
                // Server rows are upserted into the local cache for the active business; cached
                // parties missing from this response are not removed.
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
                    // Offline with no active business returns the OFFLINE error instead.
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
        // Queue-first path: block is never run here, and the row is stored before any network
        // attempt.
        if (localFirst) {
            // Unlike the API-first path below, no temp id is written back into this row.
            dao.queueRecord(
                PendingRecordEntity(
                    businessId = session.businessIdBlocking() ?: 0,
                    kind = kind,
                    targetId = targetId,
                    title = title,
                    payloadJson = payload(body),
                    clientUuid = UUID.randomUUID().toString(),
                )
            )
            // Sync is scheduled with a 1 second delay.
            SyncWorker.enqueueOnce(context, delaySeconds = 1L)
            notifyDataChanged()
            // Always an Error carrying offlineMessage even though the change was stored;
            // isQueuedOffline lets callers tell it from a real failure.
            return Result.Error(offlineMessage)
        }
        // API-first path: the direct request runs.
        val result = block()
        // Only successes bump dataVersion here; server rejections leave it unchanged.
        if (result is Result.Success) notifyDataChanged()
        // Success and any non-OFFLINE error return unchanged; only a transport failure goes on to
        // be queued.
        if (result !is Result.Error || result.message != OFFLINE) return result
        // Same row shape as the queue-first path, with a fresh client uuid per queued row.
        val localId = dao.queueRecord(
            PendingRecordEntity(
                businessId = session.businessIdBlocking() ?: 0,
                kind = kind,
                targetId = targetId,
                title = title,
                payloadJson = payload(body),
                clientUuid = UUID.randomUUID().toString(),
            )
        )
        // The queued row's temp id is its negated local id.
        dao.pendingRecords().firstOrNull { it.localId == localId }?.let {
            // Example: local id 42 becomes temp id -42.
            dao.updateRecordRow(it.copy(tempId = -localId.toInt()))
        }
        // Sync scheduled without a delay argument, unlike the queue-first path.
        SyncWorker.enqueueOnce(context)
        notifyDataChanged()
        return Result.Error(offlineMessage)
    }

    // Delete payload is "{}"; the salary id travels only as targetId.
    suspend fun deleteSalary(id: Int): Result<Unit> = queueable(
        block = { callOk { api.deleteSalary(id) } },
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

    // ---- Parties -------------------------------------------------------------

    // Applies queued offline edits and deletes to the server list and prepends the
    // queued offline creations that match the type and search filters.
    suspend fun mergePendingParties(base: List<PartyDto>, search: String?, type: String?): List<PartyDto> {
        // With no active business the server list is returned untouched, without any pending
        // overlay.
        val bizId = session.businessIdBlocking() ?: return base
        // Queued rows the DAO returns for the "party_" prefix and this business.
        val edits = dao.editsFor("party_", bizId)
        // Parties with a queued delete are hidden from the result.
        val deletedIds = edits.filter { it.kind == "party_delete" }.map { it.targetId }.toSet()
        // toMap keeps the last pair per id, so when one party has several queued edits, the last
        // one the DAO returns wins; undecodable payloads are skipped.
        val editMap = edits.filter { it.kind == "party_edit" }
            .mapNotNull { e -> runCatching { json.decodeFromString<PartyRequest>(e.payloadJson) }.getOrNull()?.let { e.targetId to it } }
            .toMap()
        // Edits replace name, phone, address and type only; the balance stays as the server sent
        // it.
        val merged = base
            .filter { it.id !in deletedIds }
            .map { p -> editMap[p.id]?.let { p.copy(name = it.name, phone = it.phone, address = it.address, type = it.type) } ?: p }
        // queued-offline creations
        val created = dao.recordsOnce("party", bizId)
            .filter { it.serverId == null }
            .mapNotNull { r -> runCatching { json.decodeFromString<PartyRequest>(r.payloadJson) }.getOrNull()
                ?.let { req -> PartyDto(id = r.tempId, name = req.name, phone = req.phone, address = req.address, type = req.type, openingBalance = req.openingBalance, balance = req.openingBalance) } }
            .filter { p -> (type.isNullOrBlank() || p.type == type) &&
                (search.isNullOrBlank() || p.name.contains(search, true) || (p.phone?.contains(search, true) == true)) }
        // Unsynced creations (no server id) come first, with their negative temp id and opening
        // balance as balance, filtered locally by the same type and case-insensitive name or phone
        // search the server applied.
        return created + merged
    }

    suspend fun createParty(body: PartyRequest): Result<PartyDto> {
        // The caller's client uuid is kept, else a fresh one is made, so the !! below never meets
        // null.
        val uuid = body.clientUuid ?: UUID.randomUUID().toString()
        val withUuid = body.copy(clientUuid = uuid)
        // Always queued: this method never calls the API directly.
        queueRecord("party", withUuid.name, json.encodeToString(withUuid), withUuid.clientUuid!!)
        // Besides the immediate scheduling inside queueRecord(), a sync is also scheduled with a
        // 60 second delay.
        notifyDataChanged(); SyncWorker.enqueueOnce(context, delaySeconds = 60)
        // An Error whose text contains "syncing shortly", which isQueuedOffline treats as queued
        // rather than failed.
        return Result.Error(tr("পার্টি সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Party saved — syncing shortly"))
    }

    // Party photos go through photoQueueable(), which spools and queues them when offline.
    suspend fun uploadPartyPhoto(partyId: Int, uriString: String): Result<PartyDto> =
        photoQueueable("party", partyId, uriString, { call { api.uploadPartyPhoto(partyId, it) } }, tr("ইন্টারনেট নেই — ছবি সংরক্ষিত, সংযোগ এলে যাবে", "No internet — photo saved, will upload when online"))

    // Bill photos follow the same path, under the "transaction" type.
    suspend fun uploadTransactionPhoto(transactionId: Int, uriString: String): Result<PhotoUrlDto> =
        photoQueueable("transaction", transactionId, uriString, { call { api.uploadTransactionPhoto(transactionId, it) } }, tr("ইন্টারনেট নেই — ছবি সংরক্ষিত, সংযোগ এলে যাবে", "No internet — photo saved, will upload when online"))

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
            // Reads, checks and possibly downscales the image before uploading; any failure,
            // including a blank URI, returns the photo-read error.
            imagePart(uriString, "photo", if (type == "party") "party.jpg" else "bill.jpg") ?: error("no image")
        } catch (e: Throwable) {
            return Result.Error(
                tr("ছবিটি পড়া গেল না — আবার বাছুন", "Couldn't read the photo — pick again")
            )
        }
        val result = block(part)
        // Only an OFFLINE failure spools the photo; successes and server errors return as they
        // are.
        if (result !is Result.Error || result.message != OFFLINE) return result
        // Re-reads the image from the URI to save its processed bytes; the file always gets a .jpg
        // name, while the real MIME goes into the payload.
        val spooled = try {
            imageBytes(uriString)?.let { (bytes, mime) ->
                val dir = java.io.File(context.filesDir, "pending-photos").apply { mkdirs() }
                val fileName = "${java.util.UUID.randomUUID()}.jpg"
                java.io.File(dir, fileName).writeBytes(bytes)
                fileName to mime
            }
        } catch (_: Throwable) {
            null
        } ?: return Result.Error(
            tr("ছবিটি জমা রাখা গেল না — আবার চেষ্টা করুন", "Couldn't save the photo — try again")
        )
        // The payload holds the path relative to filesDir plus the MIME type, not the bytes
        // themselves.
        val payload = json.encodeToString(
            PhotoQueueRequest.serializer(),
            PhotoQueueRequest(type, targetId, "pending-photos/${spooled.first}", spooled.second)
        )
        val bid = session.businessIdBlocking() ?: 0
        // The English title uses the raw type string, e.g. "Photo — transaction".
        val label = tr("ছবি — " + (if (type == "party") "পার্টি" else "বিল"), "Photo — $type")
        val uuid = java.util.UUID.randomUUID().toString()
        // Queued as kind "photo" with the party or transaction id as targetId.
        val localId = dao.queueRecord(
            com.solneno.app.data.local.PendingRecordEntity(
                businessId = bid, kind = "photo", targetId = targetId,
                title = label, payloadJson = payload, clientUuid = uuid
            )
        )
        // The queued row's temp id is its negated local id.
        dao.pendingRecords().firstOrNull { it.localId == localId }?.let {
            dao.updateRecordRow(it.copy(tempId = -localId.toInt()))
        }
        SyncWorker.enqueueOnce(context)
        notifyDataChanged()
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
        // Queue-first (the final true): the edit is stored at once and the call returns the
        // "syncing shortly" error without a network attempt.
        val result = queueable(
            { call { api.updateParty(id, body) } },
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

    // ── Parties ──────────────────────────────────────────────────────────────

    /** Downloads a party statement as an .xlsx file into the app cache. */
    suspend fun downloadStatement(id: Int, days: Int): Result<File> = try {
        // Always asks for the "xlsx" format.
        val body = api.downloadStatement(id, days, "xlsx")
        // internal cache dir
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // Named after party and period, e.g. party 7 over 30 days gives "statement-7-30.xlsx"; a
        // later download of the same pair overwrites it.
        val file = File(dir, "statement-$id-$days.xlsx")
        // Streams the body to disk instead of holding it all in memory.
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        Result.Success(file)
    } catch (e: HttpException) {
        Result.Error(when (e.code()) {
            401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
            // 402 means the Excel export needs a paid plan.
            402 -> tr("Excel পেইড প্ল্যানে — PDF-টি তবুও কাজ করবে",
                "Excel needs a paid plan — the PDF will still work")
            403 -> forbiddenMessage(e)
            else -> tr("ডাউনলোড যায়নি (${e.code()})", "Download failed (${e.code()})")
        })
    } catch (e: IOException) {
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        Result.Error(e.message ?: tr("ডাউনলোড যায়নি", "Download failed"))
    }

    /**
     * Resolves a party QR code through the server. When offline, the party id
     * is read from the code itself (`<prefix><business>/<party>/<token>`) and
     * looked up in the device-cached party list.
     */
    suspend fun resolvePartyQr(code: String): Result<PartyQrResultDto> {
        // Online lookup first, sending the code as is.
        val online = call { api.resolvePartyQr(mapOf("code" to code)) }
        // Success and server errors return directly; only OFFLINE falls back to parsing the code
        // locally.
        if (online is Result.Success || (online as Result.Error).message != OFFLINE) return online
        // A code that doesn't parse, or belongs to another business, gives a mismatch error.
        val pid = partyIdFromQr(code) ?: return Result.Error(
            tr("QR মেলেনি — এই দোকানের স্লিপ কি না দেখুন",
                "QR didn't match — check if it's this shop's slip"))
        val bid = session.businessIdBlocking() ?: return online
        // Searches the cached server parties only; queued unsynced parties are not checked.
        val p = dao.partiesOnce(bid).firstOrNull { it.id == pid } ?: return Result.Error(
            tr("অফলাইন — এই গ্রাহক ডিভাইসে নেই",
                "Offline — this customer is not on the device"))
        return Result.Success(PartyQrResultDto(p.id, p.name, p.phone, p.type, p.balance))
    }

    /** `<prefix><business>/<party>/<token>` → party id, only if it's this business. */
    internal suspend fun partyIdFromQr(code: String): Int? {
        // Example: prefix + "12/345/abc" with active business 12 gives 345; with business 13 it
        // gives null.
        if (!code.startsWith(PARTY_QR_PREFIX)) return null
        val parts = code.removePrefix(PARTY_QR_PREFIX).split("/")
        // Exactly three segments are required; the token segment is not checked here.
        if (parts.size != 3) return null
        val biz = parts[0].toIntOrNull() ?: return null
        // A null active business id never equals the parsed id, so it rejects too.
        if (biz != session.businessIdBlocking()) return null
        return parts[1].toIntOrNull()
    }

    /** Deletes a party. A not-yet-synced party (negative id) only drops its
     *  queued record; otherwise the delete is queued and, on success, the
     *  cached party row is removed. */
    suspend fun deleteParty(id: Int): Result<Unit> {
        if (id < 0) {
            dropQueuedRecord(id)
            return Result.Success(Unit)
        }
        // Queue-first delete: stored immediately and reported as the "syncing shortly" error.
        val done = queueable(
            block = { callOk { api.deleteParty(id) } },
            kind = "party_delete", title = tr("মুছে ফেলা — পার্টি #$id", "Delete — party #$id"),
            payload = { "{}" }, body = Unit,
            offlineMessage = tr("মুছে ফেলা হয়েছে — কিছুক্ষণেই সিঙ্ক হবে",
                "Deleted — syncing shortly"),
            targetId = id, localFirst = true)
        if (done is Result.Success) {
            session.businessIdBlocking()?.let { dao.deletePartiesByIds(listOf(id), it) }
        }
        return done
    }

    // ── Products ─────────────────────────────────────────────────────────────

    fun cachedProducts(bid: Int): Flow<List<ProductEntity>> = dao.products(bid)

    suspend fun products(search: String? = null, lowStock: Boolean? = null, onCached: ((List<ProductDto>) -> Unit)? = null): Result<List<ProductDto>> {
        // The cached view is sent before the network call, filtered by name, SKU or barcode and,
        // when lowStock is true, by isLowStock.
        onCached?.let {
            val bid = session.businessIdBlocking()
            if (bid != null) {
                val cached = dao.productsOnce(bid).map { it.toDto() }
                    .filter { p -> search.isNullOrBlank() || p.name.contains(search, true) || p.sku?.contains(search, true) == true || p.barcode?.contains(search, true) == true }
                    .filter { lowStock != true || it.isLowStock }
                val merged = mergePendingProducts(cached, search)
                if (merged.isNotEmpty()) it(merged)
            }
        }
        // Both filters are passed to the server.
        val result = call { api.products(search = search, lowStock = lowStock) }
        when (result) {
            is Result.Error -> if (result.message == OFFLINE) {
                // Offline with no business returns the OFFLINE error.
                val bid = session.businessIdBlocking() ?: return result
                val offline = dao.productsOnce(bid).map { it.toDto() }
                    .filter { p -> search.isNullOrBlank() || p.name.contains(search, true) || p.sku?.contains(search, true) == true || p.barcode?.contains(search, true) == true }
                    .filter { lowStock != true || it.isLowStock }
                // The offline result uses the same local filters as the cached callback.
                return Result.Success(mergePendingProducts(offline, search))
            } else return result
            is Result.Success -> {
                // Server rows are upserted for later offline reads; cached rows absent from the
                // response stay.
                session.businessIdBlocking()?.let { bid ->
                    dao.upsertProducts(result.data.map { it.toEntity(bid) })
                }
                // The pending overlay is applied to live server rows too.
                return Result.Success(mergePendingProducts(result.data, search))
            }
        }
    }

    /** Overlays pending offline product edits and deletes onto [base] and puts not yet
     *  synced new products (filtered by [search]) in front of it. */
    private suspend fun mergePendingProducts(base: List<ProductDto>, search: String?): List<ProductDto> {
        // With no business the list is returned without any overlay.
        val bid = session.businessIdBlocking() ?: return base
        val edits = dao.editsFor("product_", bid)
        val deletes = edits.filter { it.kind == "product_delete" }.map { it.targetId }.toSet()
        val patches = edits.filter { it.kind == "product_edit" }.mapNotNull { e ->
            runCatching { json.decodeFromString(ProductRequest.serializer(), e.payloadJson) }.getOrNull()?.let { e.targetId to it }
        }.toMap()
        // Deleted ids are dropped, and queued edits replace name, barcode, both prices and the
        // low-stock alert; stock quantity stays as it was.
        val patched = base.filter { it.id !in deletes }.map { p ->
            val patch = patches[p.id]
            if (patch != null) p.copy(name = patch.name, barcode = patch.barcode, purchasePrice = patch.purchasePrice, salePrice = patch.salePrice, lowStockAlert = patch.lowStockAlert) else p
        }
        // Unsynced products are matched by name only and ignore the lowStock filter.
        val created = dao.recordsOnce("product", bid).filter { it.serverId == null }.mapNotNull { r ->
            runCatching { json.decodeFromString(ProductRequest.serializer(), r.payloadJson) }.getOrNull()?.let { req ->
                ProductDto(id = r.tempId, name = req.name, barcode = req.barcode, purchasePrice = req.purchasePrice, salePrice = req.salePrice, stockQty = req.stockQty, lowStockAlert = req.lowStockAlert)
            }
        }.filter { search.isNullOrBlank() || it.name.contains(search, true) }
        return created + patched
    }

    /** Queues a new product locally and schedules a sync; the returned message is shown to the user. */
    suspend fun createProduct(body: ProductRequest): Result<ProductDto> {
        val request = body.copy(clientUuid = body.clientUuid ?: UUID.randomUUID().toString())
        // Always queued; this method never calls the API.
        queueRecord(
            "product",
            request.name,
            json.encodeToString(ProductRequest.serializer(), request),
            request.clientUuid!!,
        )
        notifyDataChanged()
        // An extra sync request with a 1 second delay, after the immediate one queueRecord()
        // already made.
        SyncWorker.enqueueOnce(context, delaySeconds = 1L)
        // An Error whose text contains "syncing shortly", so isQueuedOffline reports it as queued.
        return Result.Error(
            tr("পণ্য সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Product saved — syncing shortly")
        )
    }

    /**
     * Stores a record in the offline queue and returns its temporary id: the negated local row id,
     * which is also written back into the queued row.
     */
    internal suspend fun queueRecord(kind: String, title: String, payload: String, uuid: String): Int {
        // With no active business the row is stored under business 0.
        val businessId = session.businessIdBlocking() ?: 0
        val localId = dao.queueRecord(
            PendingRecordEntity(
                businessId = businessId,
                kind = kind,
                title = title,
                payloadJson = payload,
                clientUuid = uuid,
            )
        )
        // Example: local row id 15 gives temp id -15; negative ids mark queue-only records
        // throughout this class.
        val tempId = -localId.toInt()
        // Re-reads the row by local id to store the temp id; if it is not found, the id is still
        // returned but not written.
        val queued = dao.pendingRecords().firstOrNull { it.localId == localId }
        if (queued != null) {
            dao.updateRecordRow(queued.copy(tempId = tempId))
        }
        SyncWorker.enqueueOnce(context)
        return tempId
    }

    // Drops a queued record by its Long local id, not by the negative temp id.
    suspend fun dropRecord(id: Long) {
        dao.dropRecord(id)
    }

    // Only schedules a sync run; no queued row is changed here.
    suspend fun retryRecords() {
        SyncWorker.enqueueOnce(context)
    }

    suspend fun updateProduct(id: Int, body: ProductRequest): Result<ProductDto> {
        // New product still in the offline queue -> rewrite its queued payload so the product that
        // finally syncs already has these values.
        if (id < 0) {
            return patchQueuedRecord<ProductDto>(id, json.encodeToString(ProductRequest.serializer(), body), body.name)
                ?: Result.Error(tr("অপেক্ষমাণ পণ্যটি আর নেই", "The pending product no longer exists"))
        }
        // Saved product -> queue a server edit.
        val editTitle = tr("সম্পাদনা — ${body.name}", "Edit — ${body.name}")
        // Queue-first edit with the product id as target.
        val res = queueable(
            { call { api.updateProduct(id, body) } },
            "product_edit",
            editTitle,
            { b: ProductRequest -> json.encodeToString(ProductRequest.serializer(), b) },
            body,
            tr("পরিবর্তন সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Change saved — syncing shortly"),
            id,
            true,
        )
        if (res !is Result.Success) return res
        val businessId = session.businessIdBlocking()
        if (businessId != null) {
            dao.upsertProducts(listOf(res.data.toEntity(businessId)))
        }
        return res
    }

    suspend fun deleteProduct(id: Int): Result<Unit> {
        if (id >= 0) {
            // Queue-first delete with payload "{}" and the product id as target.
            val res = queueable(
                { callOk { api.deleteProduct(id) } },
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
        // Looks the row up by temp id; an absent row gives null.
        val record = dao.recordByTempId(tempId) ?: return null
        // A row that already has a server id has synced, so a payload patch would never reach the
        // server; null tells the caller.
        if (record.serverId != null) return null
        // Only title and payload change; kind, target and client uuid stay, so the sync still
        // sends a single create with the new values.
        dao.updateRecordRow(record.copy(title = title, payloadJson = payload))
        // Always an Error with the saved-offline text.
        return Result.Error(
            tr("অফলাইনে সংরক্ষিত — সংযোগ এলে সিঙ্ক হবে", "Saved offline — will sync when online")
        )
    }

    /** Drops a pending (offline-queued) record. */
    suspend fun dropQueuedRecord(tempId: Int) {
        // A missing row is silently ignored.
        dao.recordByTempId(tempId)?.let { dao.deleteRecord(it) }
    }

    /** All queued-but-unsynced rows of a kind (not yet confirmed by the server). */
    private suspend fun pendingKind(kind: String): List<PendingRecordEntity> =
        dao.pendingRecords().filter { it.kind == kind && it.serverId == null }

    // ── Lookups ──
    suspend fun productByBarcode(code: String): Result<ProductDto> =
        when (val r = call { api.productByBarcode(code) }) {
            // Offline fallback: resolve the code against the synced local catalogue.
            is Result.Error if r.message == OFFLINE -> {
                // Offline fallback loads products() (cache plus pending overlay) and takes the
                // first exact barcode match; no match keeps the OFFLINE error.
                when (val all = products(null, null)) {
                    is Result.Success -> all.data.firstOrNull { it.barcode == code }?.let { Result.Success(it) }
                        ?: r
                    else -> r
                }
            }
            else -> r
        }

    /** Manual stock adjustment. Offline-capable: if there's no network
     *  the adjustment is queued and replayed on the next sync instead of failing. */
    suspend fun adjustStock(id: Int, change: Double): Result<Unit> {
        // A fresh client uuid per adjustment, shared by the direct call and any queued replay.
        val body = StockAdjustRequest(change, UUID.randomUUID().toString())
        // Queued under kind "stock_adjust" with the product id as target.
        val res = queueable(
            { call { api.adjustStock(id, body) } }, "stock_adjust",
            tr("স্টক সমন্বয় — #${bnNum(id)}", "Stock adjust — #$id"),
            { json.encodeToString(StockAdjustRequest.serializer(), it) }, body,
            tr("ইন্টারনেট নেই — সমন্বয় সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — adjustment saved, will sync when online"), targetId = id,
        )
        // Success is re-wrapped as Unit; the cast holds because every other result is an Error.
        return if (res is Result.Success) Result.Success(Unit) else res as Result.Error
    }

    // ── Categories / units ──
    suspend fun categories(type: String? = null): Result<List<CategoryDto>> {
        // Only an explicit non-product type changes the response — avoid a cache miss for "".
        val typed = !type.isNullOrBlank() && type != "product"
        // Example: null, "" and "product" share "categories"; "expense" uses "categories_expense".
        val key = if (typed) "categories_$type" else "categories"
        val categoriesResult =
            cached(key, ListSerializer(CategoryDto.serializer())) { api.categories(type) }

        // Overlay the user's own pending (offline-queued) categories so they show up in the picker
        // right away — e.g. "রেডিমেড পোশাকের স্টক" created on the phone before it syncs.
        val queued = pendingKind("category").mapNotNull { row ->
            val c = runCatching { json.decodeFromString(CategoryRequest.serializer(), row.payloadJson) }.getOrNull()
                ?.takeIf { type.isNullOrBlank() || it.type == type || type == "all" }
            // Queued categories keep their negative temp id; a type filter of "all" includes every
            // queued type.
            c?.let { CategoryDto(id = row.tempId, name = it.name, type = it.type) }
        }

        if (categoriesResult is Result.Success)
            // Queued categories are appended after the server's.
            return Result.Success(categoriesResult.data + queued)

        // API unavailable. For type-specific lookups (expense / income) there is no local
        // source to derive from, so only the queued categories can be offered.
        if (typed) {
            // Typed lookups that fail: queued rows only, or the original error when none are
            // queued.
            return if (queued.isNotEmpty()) Result.Success(queued)
            else categoriesResult
        }

        // No API for product categories either: derive the distinct categories the user already
        // has from their locally-cached products, so the category picker still works offline.
        val bid = session.businessIdBlocking() ?: return categoriesResult
        // Derives categories from cached products, one per distinct id and name pair with its
        // product count, sorted by name; e.g. three products in category 4 "Snacks" give one entry
        // with productsCount 3.
        val derived = dao.productsOnce(bid)
            .filter { it.categoryId != null && !it.categoryName.isNullOrBlank() }
            .groupBy { it.categoryId!! to it.categoryName!! }
            .map { (key, rows) -> CategoryDto(id = key.first, name = key.second, productsCount = rows.size) }
            .sortedBy { it.name }
        // Derived list plus queued; else queued alone; else the cached() error.
        return if (derived.isNotEmpty()) Result.Success(derived + queued)
        else if (queued.isNotEmpty()) Result.Success(queued)
        else categoriesResult
    }

    suspend fun units(): Result<List<UnitDto>> {
        val unitsResult = cached("units", ListSerializer(UnitDto.serializer())) { api.units() }
        // Queued units are not shown when both server and cache fail.
        if (unitsResult !is Result.Success) return unitsResult

        // Pending (offline-queued) units are listed ahead of the synced ones.
        val queued = pendingKind("unit").map { row ->
            runCatching { json.decodeFromString(UnitRequest.serializer(), row.payloadJson) }
                .getOrNull()?.let { UnitDto(id = row.tempId, name = it.name, shortName = it.shortName) }
        }.filterNotNull()
        return if (queued.isNotEmpty()) Result.Success(queued + unitsResult.data)
        else unitsResult
    }

    // Pinned product ids, ordered by the user's saved favourite order.
    fun favoriteIds(bid: Int): Flow<List<Int>> =
        combine(dao.favoriteIds(bid), session.favOrder) { ids, order ->
            if (order.isEmpty()) ids else {
                // Position of each id in the saved order, e.g. order [7, 3] gives 7→0 and 3→1.
                val rank = order.mapIndexed { i, id -> id to i }.toMap()
                // Ranked ids come first by saved position, then unranked ones; the sort is stable,
                // so ids [3, 5, 7] with order [7, 3] come out [7, 3, 5].
                ids.sortedWith { a, b ->
                    when {
                        a in rank && b in rank -> (rank[a] ?: 0).compareTo(rank[b] ?: 0)
                        a in rank -> -1
                        b in rank -> 1
                        else -> 0
                    }
                }
            }
        }

    suspend fun toggleFavorite(productId: Int) {
        // With no active business nothing is toggled.
        val bid = session.businessIdBlocking() ?: return
        // A count above zero means it is already a favourite, so it is removed; otherwise it is
        // added.
        if (dao.isFavorite(bid, productId) > 0) dao.removeFavorite(bid, productId)
        else dao.addFavorite(FavoriteEntity(bid, productId))
    }

    /** Persists the user's preferred order of favorite product ids. */
    suspend fun saveFavoriteOrder(ids: List<Int>) {
        // Stored as one comma-joined string, e.g. [7, 3] becomes "7,3".
        session.saveFavOrder(ids.joinToString(","))
    }

    // ---- Dashboard config ----
    suspend fun currentBusinessId(): Int = session.businessIdBlocking() ?: 0

    /** Widget layout + data, cached per range. */
    suspend fun dashboardConfig(range: String? = null) =
        cached("dash-config:${range ?: ""}", DashboardConfigDto.serializer()) {
            api.dashboardConfig(range)
        }

    /** Fetches the widgets available for the dashboard. */
    suspend fun availableWidgets() = call { api.availableWidgets() }

    /** Saves the user's dashboard layout. Queues for online sync when offline. */
    suspend fun saveDashboardLayout(items: List<LayoutItem>): Result<Unit> {
        // The same request object is sent directly and, offline, stored as the queued payload.
        val request = SaveLayoutRequest(items)
        return queueable(
            block = { callOk { api.saveDashboardLayout(request) } },
            kind = "dashboard_layout",
            title = tr("ড্যাশবোর্ডের সাজ", "Dashboard layout"),
            payload = { json.encodeToString(SaveLayoutRequest.serializer(), it) },
            body = request,
            offlineMessage = tr("ইন্টারনেট নেই — সাজ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — layout saved, will sync when online"),
        )
    }

    /** Applies a dashboard preset. Queues for online sync when offline. */
    suspend fun applyDashboardPreset(preset: String): Result<Unit> = queueable(
        block = { callOk { api.applyDashboardPreset(mapOf("preset" to preset)) } },
        kind = "dashboard_preset",
        title = tr("ড্যাশবোর্ড-প্রিসেট — $preset", "Dashboard preset — $preset"),
        payload = { json.encodeToString(PresetRequest.serializer(), it) },
        body = PresetRequest(preset),
        offlineMessage = tr("ইন্টারনেট নেই — প্রিসেট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — preset saved, will sync when online"),
    )

    // ---- Product variants ----
    /**
     * Adds a variant. A blank client_uuid is replaced by a fresh one, so a
     * queued replay sends the same client_uuid as the first attempt.
     */
    suspend fun addVariant(productId: Int, body: VariantRequest): Result<ProductVariantDto> {
        val withUuid = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        // The product id goes in as targetId; the variant body with its client uuid is the
        // payload.
        return queueable(
            block = { call { api.addVariant(productId, withUuid) } },
            kind = "variant",
            title = tr("ভ্যারিয়েন্ট — ${body.name}", "Variant — ${body.name}"),
            payload = { json.encodeToString(VariantRequest.serializer(), it) },
            body = withUuid,
            offlineMessage = tr("ইন্টারনেট নেই — ভ্যারিয়েন্ট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — variant saved, will sync when online"),
            targetId = productId,
        )
    }

    // The edit payload wraps variant id and body in VariantEditQueue, since targetId already holds
    // the product id.
    suspend fun updateVariant(productId: Int, variantId: Int, body: VariantRequest): Result<ProductVariantDto> =
        queueable(
            block = { call { api.updateVariant(productId, variantId, body) } },
            kind = "variant_edit",
            title = tr("ভ্যারিয়েন্ট সম্পাদনা — ${body.name}", "Variant edit — ${body.name}"),
            payload = { json.encodeToString(VariantEditQueue.serializer(), it) },
            body = VariantEditQueue(variantId, body),
            offlineMessage = tr("ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — change saved, will sync when online"),
            targetId = productId,
        )

    // The delete payload carries only the variant id; the product id is the target.
    suspend fun deleteVariant(productId: Int, variantId: Int): Result<Unit> = queueable(
        block = { callOk { api.deleteVariant(productId, variantId) } },
        kind = "variant_delete",
        title = tr("ভ্যারিয়েন্ট মোছা — #" + bnNum(variantId), "Delete variant — #$variantId"),
        payload = { json.encodeToString(VariantEditQueue.serializer(), it) },
        body = VariantEditQueue(variantId),
        offlineMessage = tr("ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — deletion saved, will sync when online"),
        targetId = productId,
    )

    // ---- Report export ----
    /**
     * Fetches a report's tabular data for export. When the call fails as
     * offline, it falls back to the report's data stored on this device;
     * if there is none, an "open it online once" error is returned.
     */
    suspend fun exportReportData(report: String, from: String? = null, to: String? = null): Result<ExportDataDto> {
        // The request is built by ExportReportDataCall; its failures are mapped by call().
        val r = call { ExportReportDataCall(this, report, from, to)() }
        // Only OFFLINE triggers the on-device fallback; other errors are returned as they are.
        if (r is Result.Error && r.message == OFFLINE) {
            val fallback = localExportData(report)
            return if (fallback != null) Result.Success(fallback)
            else Result.Error(tr(
                "অফলাইন — এই রিপোর্টের ডেটা এখনো ডিভাইসে নেই। একবার ইন্টারনেটে খুলে নিলে পরে অফলাইনেও ছাপা যাবে।",
                "Offline — this report's data is not on the device yet. Open it once online, then it prints offline too.",
            ))
        }
        return r
    }

    // ------------------------- Offline export data ------------------------
    // Builds the data block for a report export from the local cache (no
    // network). Returns null when there's nothing cached for the report.
    suspend fun localExportData(report: String): ExportDataDto? {
        // With no active business there is nothing to export: null.
        val bid = session.businessIdBlocking() ?: return null
        // Any decode or DAO exception makes the whole export null, which the caller turns into the
        // open-it-once-online error.
        return try {
            when (report) {
                "receivables" -> {
                    // Reads the raw row receivables() wrote under the same business-scoped key.
                    val raw = dao.getJson("$bid:receivables")?.payloadJson ?: return null
                    val rec = json.decodeFromString(ReceivablesDto.serializer(), raw)
                    // An empty party list counts as no data.
                    if (rec.parties.isEmpty()) null
                    else ExportDataDto(
                        title = tr("বাকির খাতা", "Receivables"), type = "receivable",
                        headers = listOf(tr("নাম", "Name"), tr("ফোন", "Phone"), tr("বাকি", "Balance")),
                        rows = rec.parties.map { listOf(it.name, it.phone ?: "", abs(it.balance).toBdt()) },
                    )
                }
                "products" -> {
                    // Products come from the product table, not from the JSON cache.
                    val rows = dao.productsOnce(bid)
                    if (rows.isEmpty()) null else ExportDataDto(
                        title = tr("পণ্য তালিকা", "Product list"), type = "product",
                        headers = listOf(tr("নাম", "Name"), tr("ক্রয়", "Cost"), tr("বিক্রয়", "Sale"), tr("স্টক", "Stock")),
                        rows = rows.map { listOf(it.name, it.purchasePrice.toBdt(), it.salePrice.toBdt(), it.stockQty.toQty()) },
                    )
                }
                "parties" -> {
                    val rows = dao.partiesOnce(bid)
                    if (rows.isEmpty()) null else ExportDataDto(
                        title = tr("পার্টি তালিকা", "Party list"), type = "party",
                        headers = listOf(tr("নাম", "Name"), tr("ফোন", "Phone"), tr("ধরন", "Type"), tr("ব্যালেন্স", "Balance")),
                        rows = rows.map { listOf(it.name, it.phone ?: "", it.type, abs(it.balance).toBdt()) },
                    )
                }
                "stock" -> {
                    val raw = dao.getJson("$bid:stock")?.payloadJson ?: return null
                    val list = json.decodeFromString(ListSerializer(StockRow.serializer()), raw)
                    if (list.isEmpty()) null else ExportDataDto(
                        title = tr("স্টক রিপোর্ট", "Stock report"), type = "stock",
                        headers = listOf(tr("পণ্য", "Product"), tr("স্টক", "Stock"), tr("মূল্য", "Value")),
                        rows = list.map { listOf(it.name, it.stockQty.toQty(), it.stockValue.toBdt()) },
                    )
                }
                "profit-loss" -> {
                    // Only the undated profit view is available offline: netProfit() with no dates
                    // writes exactly this key.
                    val raw = dao.getJson("$bid:net-profit:null:null")?.payloadJson ?: return null
                    val np = json.decodeFromString(NetProfitDto.serializer(), raw)
                    // Once the entry exists a row set is always built, even when every amount is
                    // zero.
                    ExportDataDto(
                        title = tr("লাভ-ক্ষতি", "Profit & loss"), type = "profit-loss",
                        headers = listOf(tr("বিবরণ", "Item"), tr("টাকা", "Amount")),
                        rows = listOf(
                            listOf(tr("বিক্রয়", "Sales"), np.sales.toBdt()),
                            listOf(tr("বিক্রয় ফেরত", "Sales returns"), np.saleReturns.toBdt()),
                            listOf(tr("নিট বিক্রয়", "Net sales"), np.netSales.toBdt()),
                            listOf(tr("অন্যান্য আয়", "Other income"), np.otherIncome.toBdt()),
                            listOf(tr("মোট আয়", "Revenue"), np.revenue.toBdt()),
                            listOf(tr("পণ্যের বাবদ", "COGS"), np.cogs.toBdt()),
                            listOf(tr("সর্বমোট খরচ", "Total expenses"), np.totalCost.toBdt()),
                            listOf(tr("নিট লাভ/ক্ষতি", "Net profit/loss"), np.netProfit.toBdt()),
                        ),
                    )
                }
                "transactions" -> {
                    // Dates are cut to their first 10 characters, the date part.
                    val rows = dao.transactionsOnce(bid)
                    if (rows.isEmpty()) null else ExportDataDto(
                        title = tr("লেনদেন তালিকা", "Transaction list"), type = "transaction",
                        headers = listOf(tr("তারিখ", "Date"), tr("ধরন", "Type"), tr("পার্টি", "Party"), tr("মোট", "Total")),
                        rows = rows.map { listOf(it.date.take(10), trxLabel(it.type), it.partyName ?: "", it.total.toBdt()) },
                    )
                }
                else -> null
            }
        } catch (e: Exception) { null }
    }

    // ---------- Variants -----------------------------------------------
    // Caches variants on success; on failure falls back to the cached copy, if any.
    suspend fun productVariants(productId: Int): Result<List<ProductVariantDto>> =
        when (val r = call { api.productVariants(productId) }) {
            is Result.Success -> { cacheVariants(productId, r.data); r }
            else -> cachedVariants(productId)?.let { Result.Success(it) } ?: r
        }

    // ---- product variant cache (productId -> variants JSON) ----------------

    private suspend fun variantMap(): MutableMap<String, List<ProductVariantDto>> {
        // No stored JSON: an empty map.
        val raw = session.variantsJsonBlocking() ?: return mutableMapOf()
        // Undecodable JSON also gives an empty map, so the next cacheVariants() overwrites it.
        return try {
            json.decodeFromString(
                MapSerializer(
                    String.serializer(),
                    ListSerializer(ProductVariantDto.serializer())
                ),
                raw
            ).toMutableMap()
        } catch (e: Throwable) {
            mutableMapOf()
        }
    }

    private suspend fun cacheVariants(productId: Int, list: List<ProductVariantDto>) {
        // The whole map is read, changed and written back on every call.
        var map = variantMap()
        // Keys are product ids as strings, as the JSON object map needs.
        map[productId.toString()] = list
        // Keep only the most recent 200 products
        if (map.size > 200) map = map.entries.toList().takeLast(200).associate { it.key to it.value }.toMutableMap()
        val raw = json.encodeToString(
            MapSerializer(String.serializer(), ListSerializer(ProductVariantDto.serializer())),
            map
        )
        session.saveVariants(raw)
    }

    // Null when this product's variants have never been cached.
    private suspend fun cachedVariants(productId: Int): List<ProductVariantDto>? = variantMap()[productId.toString()]

    suspend fun variantCacheAge(): Long? = session.variantsAge()

    suspend fun preloadVariants(): Result<Int> {
        // Uses products(), so the list includes the cache and pending overlay; offline, each
        // variant call below fails and the count stays 0.
        return when (val list = products()) {
            is Result.Success -> {
                // Counts products whose variants loaded; a failure skips that product without
                // stopping the loop.
                var count = 0
                list.data.filter { it.hasVariants }.forEach { p ->
                    val r = call { api.productVariants(p.id) }
                    if (r is Result.Success) { cacheVariants(p.id, r.data); count++ }
                }
                Result.Success(count)
            }
            else -> Result.Error((list as Result.Error).message)
        }
    }

    // ============================================================================
    // Serials + warranty
    // ============================================================================

    suspend fun productSerials(productId: Int): Result<List<SerialDto>> =
        call { api.productSerials(productId) }

    // A fresh client uuid per batch of serials; the product id is the target.
    suspend fun addSerials(productId: Int, serials: List<String>, warrantyMonths: Int): Result<Map<String, JsonElement>> {
        val req = AddSerialsRequest(serials, warrantyMonths, UUID.randomUUID().toString())
        return queueable(
            block = { call { api.addSerials(productId, req) } },
            kind = "serials",
            title = tr("সিরিয়াল — ${bnNum(serials.size)}টি", "Serials — ${serials.size}"),
            payload = { json.encodeToString(AddSerialsRequest.serializer(), it) },
            body = req,
            offlineMessage = tr(
                "ইন্টারনেট নেই — সিরিয়াল সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — serials saved, will sync when online"
            ),
            targetId = productId
        )
    }

    suspend fun warrantyLookup(serial: String): Result<WarrantyInfoDto> =
        call { api.warrantyLookup(serial) }

    // ============================================================================
    // Online orders + warehouses + device
    // ============================================================================

    suspend fun onlineOrders(status: String? = null): Result<OrderListDto> =
        cached("orders:$status", OrderListDto.serializer()) { api.onlineOrders(status) }

    // A single order is fetched live and never cached.
    suspend fun onlineOrder(id: Int): Result<OnlineOrderDto> =
        call { api.onlineOrder(id) }

    // Confirmation has no body; the payload is "{}" and the order id the target.
    suspend fun confirmOrder(id: Int): Result<OnlineOrderDto> =
        queueable(
            block = { call { api.confirmOrder(id) } },
            kind = "order_confirm",
            title = tr("অর্ডার নিশ্চিত — #${bnNum(id)}", "Confirm order — #$id"),
            payload = { "{}" },
            body = Unit,
            offlineMessage = tr(
                "ইন্টারনেট নেই — নিশ্চিতকরণ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — confirmation saved, will sync when online"
            ),
            targetId = id
        )

    // Sends a status map directly, but queues a DeliveryStatusRequest as the payload.
    suspend fun updateOrderStatus(id: Int, status: String): Result<OnlineOrderDto> =
        queueable(
            block = { call { api.updateOrderStatus(id, mapOf("status" to status)) } },
            kind = "order_status",
            title = tr("অর্ডার-অবস্থা — $status", "Order status — $status"),
            payload = { json.encodeToString(DeliveryStatusRequest.serializer(), it) },
            body = DeliveryStatusRequest(status),
            offlineMessage = tr(
                "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online"
            ),
            targetId = id
        )

    suspend fun warehouses(): Result<List<WarehouseDto>> =
        cached("warehouses", ListSerializer(WarehouseDto.serializer())) { api.warehouses() }

    // Device token registration runs only online and is never queued.
    suspend fun registerDevice(token: String, deviceName: String? = null): Result<Unit> =
        callOk { api.registerDevice(RegisterDeviceRequest(token, deviceName = deviceName)) }

    suspend fun unregisterDevice(token: String): Result<Unit> =
        callOk { api.unregisterDevice(mapOf("token" to token)) }

    suspend fun notifications(): Result<NotificationList> {
        // The request comes from notificationsResponse() and is cached under "notifications".
        val loaded = cached("notifications", NotificationList.serializer()) { notificationsResponse() }
        if (loaded !is Result.Success) return loaded
        // Cutoff is 30 days back as yyyy-MM-dd text; strings of that shape sort in date order.
        val cutoff = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(Date(System.currentTimeMillis() - CACHE_RETENTION_DAYS * 24L * 60L * 60L * 1000L))
        // Keeps items whose createdAt date part is on or after the cutoff, then at most 30 of
        // them; a null createdAt becomes "" and is dropped.
        val recent = loaded.data.items
            .filter { it.createdAt.orEmpty().take(10) >= cutoff }
            .take(CACHE_RETENTION_LIMIT)
        // Nothing was dropped: keep the cached result as it is
        if (recent.size == loaded.data.items.size) return loaded
        // The trimmed list is written back under the key cached() uses, so the stored entry
        // shrinks to the kept items.
        val businessId = session.businessIdBlocking() ?: 0
        runCatching {
            dao.putJson(
                JsonCacheEntity(
                    cacheKey = "$businessId:notifications",
                    businessId = businessId,
                    payloadJson = json.encodeToString(
                        NotificationList.serializer(),
                        loaded.data.copy(items = recent),
                    ),
                ),
            )
        }
        return Result.Success(loaded.data.copy(items = recent))
    }

    // Queued with an empty offline message; the notification id is the target.
    suspend fun markNotificationRead(id: Int): Result<Unit> =
        queueable({ callOk { api.markNotificationRead(id) } }, "notification_read", tr("নোটিফিকেশন পঠিত", "Mark notification read"), { "{}" }, Unit, "", id)

    // The request is built by MarkAllNotificationsReadAction; offline it is queued with no target.
    suspend fun markAllNotificationsRead(): Result<Unit> =
        queueable({ MarkAllNotificationsReadAction(this)() }, "notification_read_all", tr("সব নোটিফিকেশন পঠিত", "Mark all read"), { "{}" }, Unit, "")

    // Passes the ClaimQrLoginCall object straight to call() as the request block.
    suspend fun claimQrLogin(token: String): Result<QrClaimDto> =
        call(ClaimQrLoginCall(this, token))

    /**
     * List transactions. Pending rows are merged into the result and a successful
     * server refresh updates the cache; when offline the cached rows are returned.
     */
    suspend fun transactions(
        type: String? = null, partyId: Int? = null, status: String? = null,
        from: String? = null, to: String? = null, perPage: Int = 30, search: String? = null, page: Int? = null,
        onCached: ((List<TransactionDto>) -> Unit)? = null,
    ): Result<Paginated<TransactionDto>> {
        // The cache keeps the type, date, bill no and party name, so cached rows follow those filters.
        val keep = { it: TransactionEntity ->
            (type.isNullOrBlank() || it.type == type) && (from == null || it.date.take(10) >= from) &&
                (to == null || it.date.take(10) <= to) &&
                (search.isNullOrBlank() || listOfNotNull(it.invoiceNo, it.partyName).any { s -> s.contains(search, true) })
        }
        // 1) Cache first (for instant UI).
        onCached?.let { cb ->
            session.businessIdBlocking()?.let { bid ->
                val cached = dao.transactionsOnce(bid)
                    .filter(keep)
                    .map {
                        // Cached rows carry only the party name, so the party is rebuilt with id
                        // 0.
                        TransactionDto(
                            id = it.id, type = it.type, invoiceNo = it.invoiceNo, date = it.date,
                            total = it.total, paid = it.paid, due = it.due,
                            party = it.partyName?.let { name -> PartyDto(id = 0, name = name) },
                        )
                    }
                // Fires only when a business id exists and the cache has matching rows;
                // pending rows go first.
                if (cached.isNotEmpty()) cb(pendingRows(type) + patchTransactions(cached))
            }
        }
        // 2) Server refresh + cache write.
        val res = call { api.transactions(type, partyId, from, to, perPage, status, search, page) }
        if (res is Result.Success) {
            session.businessIdBlocking()?.let { bid ->
                dao.upsertTransactions(res.data.data.map {
                    TransactionEntity(it.id, bid, it.type, it.invoiceNo, it.date, it.total, it.paid, it.due, it.party?.name)
                })
            }
            val paged = res.data
            // Pending rows and queued edits are applied to every page, so each page starts with
            // the pending rows.
            return Result.Success(paged.copy(data = pendingRows(type) + patchTransactions(paged.data)))
        }
        // 3) Offline → cache-only.
        if ((res as Result.Error).message == OFFLINE) {
            session.businessIdBlocking()?.let { bid ->
                val cached = dao.transactionsOnce(bid)
                    .filter(keep)
                    .map {
                        TransactionDto(
                            id = it.id, type = it.type, invoiceNo = it.invoiceNo, date = it.date,
                            total = it.total, paid = it.paid, due = it.due,
                            party = it.partyName?.let { name -> PartyDto(id = 0, name = name) },
                        )
                    }
                // Offline, all matching cached rows come back as one page whose total counts
                // cached rows only; partyId and status are not applied here.
                val data = patchTransactions(cached); val pend = pendingRows(type)
                return Result.Success(Paginated(data = pend + data, total = data.size))
            }
        }
        // Non-offline errors, and offline with no active business, are returned unchanged.
        return res
    }

    // ── local-edit overlay ──

    /**
     * Overlay queued-but-unsynced transaction edits/deletes on a fresh list so
     * edits are visible locally and deleted ones don't reappear. Cheap: skips
     * parsing entirely when there are no pending transaction edits.
     */
    private suspend fun patchTransactions(base: List<TransactionDto>): List<TransactionDto> {
        val bid = session.businessIdBlocking() ?: return base
        val edits = dao.editsFor("transaction_", bid)
        // Fast path: with no queued transaction edits nothing is decoded.
        if (edits.isEmpty()) return base
        val deletedIds = edits.filter { it.kind == "transaction_delete" }.map { it.targetId }.toSet()
        // toMap keeps the last queued edit per transaction.
        val editBodies = edits.filter { it.kind == "transaction_edit" }.mapNotNull { e ->
            runCatching { e.targetId to json.decodeFromString(TransactionRequest.serializer(), e.payloadJson) }.getOrNull()
        }.toMap()
        return base.filter { it.id !in deletedIds }.map { t ->
            val body = editBodies[t.id] ?: return@map t
            // The amount when given; otherwise items (qty × price − line discount) minus bill
            // discount plus VAT, floored at 0: two items at 50 with 10 off give 90, minus 5 plus 3
            // gives 88.
            val total = body.amount ?: ((body.items ?: emptyList()).sumOf { it.qty * it.price - it.discount } - body.discount + body.vat).coerceAtLeast(0.0)
            // A missing paid amount means fully paid.
            val paid = body.paid ?: total
            // Due is total minus paid, never below 0.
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
        // Read from the transaction outbox, limited to this business and, if given, the type.
        return dao.pendingTransactions()
            .filter { it.businessId == bid }
            .filter { type.isNullOrBlank() || it.type == type }
            .map {
                // Local id 9 becomes id -9; sorting by id descending puts -1 before -9, so lower
                // local ids come first.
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
        // API first; unlike queueable(), an offline transaction goes to the separate transaction
        // outbox.
        val r = call { api.createTransaction(b) }
        if (r is Result.Success) {
            // Local stock is adjusted right after the server accepts, so offline screens match.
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
            val bid = session.businessIdBlocking() ?: 0
            // Same total formula as patchTransactions() and patchQueuedTransaction(), stored so
            // the pending row shows an amount.
            val total = b.amount ?: ((b.items ?: emptyList()).sumOf { it.qty * it.price - it.discount } - b.discount + b.vat).coerceAtLeast(0.0)
            // The full request is kept as JSON; type, date, totals and party name are copied out
            // for listing.
            dao.queueTransaction(PendingTransactionEntity(
                businessId = bid, payloadJson = json.encodeToString(TransactionRequest.serializer(), b), clientUuid = b.clientUuid ?: "",
                type = b.type, date = b.date, total = total, paid = b.paid ?: total,
                partyName = partyNameOf(b.partyId),
            ))
            // Stock is applied for the queued transaction too; dropQueuedTransaction() and
            // patchQueuedTransaction() undo it.
            applyLocalStock(b)
            SyncWorker.enqueueOnce(context)
            notifyDataChanged()
            return Result.Error(tr("ইন্টারনেট নেই — লেনদেন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — transaction saved, will sync when online"))
        }
        return r
    }

    /** Reflect an offline transaction's effect on local stock. */
    private suspend fun applyLocalStock(body: TransactionRequest) {
        // Purchases and sale returns add stock, sales and purchase returns remove it, other types
        // leave it alone; e.g. a sale of 3 units bumps by -3.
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
        val bid = session.businessIdBlocking() ?: return null
        // Negative ids are queued parties, whose queue title holds the name.
        return if (partyId < 0) {
            dao.recordByTempId(partyId)?.title
        } else {
            dao.partiesOnce(bid).firstOrNull { it.id == partyId }?.name
        }
    }

    // Decodes the queued payload for display; null when it no longer parses.
    fun describePending(item: PendingTransactionEntity) =
        runCatching { json.decodeFromString<TransactionRequest>(item.payloadJson) }.getOrNull()

    /** Re-enqueue a rejected change and run a sync. */
    suspend fun retryConflict(id: Long) {
        dao.retryPending(id)
        SyncWorker.enqueueOnce(context)
    }

    /** Discard a rejected change. */
    suspend fun dropConflict(id: Long) {
        dao.dropPending(id)
    }

    // Schedules a sync without waiting for it.
    fun triggerSync() {
        SyncWorker.enqueueOnce(context)
    }

    // Transactions

    suspend fun transaction(id: Int) = cached("trx:$id", TransactionDto.serializer()) {
        api.transaction(id)
    }

    suspend fun updateTransaction(id: Int, body: TransactionRequest): Result<TransactionDto> {
        // Server transactions get a queue-first edit; negative ids patch the outbox row instead.
        val result = if (id >= 0) {
            queueable(
                block = { call { api.updateTransaction(id, body) } },
                kind = "transaction_edit",
                title = tr("সম্পাদনা — ${trxLabelOf(body.type)} #$id", "Edit — ${trxLabelOf(body.type)} #$id"),
                payload = { json.encodeToString(TransactionRequest.serializer(), it) },
                body = body,
                offlineMessage = tr("পরিবর্তন সংরক্ষিত — কিছুক্ষণেই সিঙ্ক হবে", "Change saved — syncing shortly"),
                targetId = id,
                localFirst = true,
            )
        } else {
            // Returns straight away, so the cache upsert below never runs for local ids.
            return patchQueuedTransaction(id, body)
                ?: Result.Error(tr("অপেক্ষমাণ লেনদেনটি আর নেই", "The pending transaction no longer exists"))
        }
        if (result is Result.Success) {
            val bid = session.businessIdBlocking() ?: return result
            val t = result.data
            dao.upsertTransactions(listOf(TransactionEntity(t.id, bid, t.type, t.invoiceNo, t.date, t.total, t.paid, t.due, t.party?.name)))
        }
        return result
    }

    suspend fun deleteTransaction(id: Int): Result<Unit> {
        // Queue-first delete for server transactions.
        val result = if (id >= 0) {
            queueable(
                block = { callOk { api.deleteTransaction(id) } },
                kind = "transaction_delete",
                title = tr("মুছে ফেলা — লেনদেন #$id", "Delete — transaction #$id"),
                payload = { "{}" },
                body = Unit,
                offlineMessage = tr("মুছে ফেলা হ\u09af\u09bcেছে — কিছুক্ষণেই সিঙ্ক হবে", "Deleted — syncing shortly"),
                targetId = id,
                localFirst = true,
            )
        } else {
            // Local ids remove the outbox row and undo its stock change.
            dropQueuedTransaction(id)
            return Result.Success(Unit)
        }
        if (result is Result.Success) {
            val bid = session.businessIdBlocking() ?: return result
            dao.deleteTransactionsByIds(listOf(id), bid)
        }
        return result
    }

    // ── OFFLINE-FIRST OUTBOX ────────────────
    /** Replace the stored payload of a still-pending offline transaction, so it syncs as its
     *  revised form rather than the original, and move the local stock from the old payload to the new one. */
    internal suspend fun patchQueuedTransaction(localId: Int, body: TransactionRequest): Result<TransactionDto>? {
        // Matches the row whose negated local id equals the given id, e.g. -9 matches local id 9.
        val row = dao.pendingTransactions().firstOrNull { -it.localId.toInt() == localId } ?: return null
        val amount = body.amount ?: run {
            val subtotal = (body.items ?: emptyList()).sumOf { it.qty * it.price - it.discount }
            (subtotal - body.discount + body.vat).coerceAtLeast(0.0)
        }
        // Keeps the row's original client uuid so the server sees the same key; the body's uuid is
        // used only when the row's is blank.
        val keyed = body.copy(clientUuid = row.clientUuid.ifBlank { body.clientUuid })
        val newPayload = json.encodeToString(keyed)
        // Clears the error, the attempt count and the fatal flag, so the revised payload is
        // retried from scratch.
        dao.updatePending(row.copy(payloadJson = newPayload, lastError = null, attempts = 0, fatal = false,
            type = keyed.type, date = keyed.date,
            total = amount, paid = keyed.paid ?: amount, partyName = partyNameOf(keyed.partyId)))
        // The old payload's stock effect is undone before the new one is applied, so changing a
        // sale from 3 to 5 units nets -5 rather than -8.
        revertLocalStock(row.payloadJson)
        applyLocalStock(keyed)
        return Result.Error(tr("অফলাইনে সংরক্ষিত — সংযোগ এলে সিঙ্ক হবে",
                               "Saved offline — will sync when online"))
    }

    internal suspend fun dropQueuedTransaction(localId: Int) {
        val row = dao.pendingTransactions().firstOrNull { -it.localId.toInt() == localId } ?: return
        // The stock effect is undone before the row is deleted.
        revertLocalStock(row.payloadJson)
        dao.deletePending(row)
    }

    /** Undo applyLocalStock() for a queued payload. */
    internal suspend fun revertLocalStock(payloadJson: String) {
        // An undecodable payload leaves stock unchanged.
        val body = runCatching { json.decodeFromString<TransactionRequest>(payloadJson) }.getOrNull() ?: return
        val sign = when (body.type) {
            "purchase"        -> -1.0  // had added stock
            "purchase_return" -> +1.0  // had removed stock
            "sale"            -> +1.0  // had removed stock
            "sale_return"     -> -1.0  // had added stock
            else              -> return
        }
        (body.items ?: emptyList()).forEach { item ->
            val pid = item.productId ?: return@forEach
            // Only positive product ids are adjusted, the same rule applyLocalStock() uses.
            if (pid > 0) dao.bumpStock(pid, item.qty * sign)
        }
    }

    // Unknown types fall back to the raw type string.
    private fun trxLabelOf(type: String): String = when (type) {
        "sale" -> tr("বিক্রয়", "Sale"); "sale_return" -> tr("বিক্রয় ফেরত", "Sales return")
        "purchase" -> tr("ক্রয়", "Purchase"); "purchase_return" -> tr("ক্রয় ফেরত", "Purchase return")
        "payment_in" -> tr("পেমেন্ট গ্রহণ", "Payment in"); "payment_out" -> tr("পেমেন্ট প্রদান", "Payment out")
        "expense" -> tr("খরচ", "Expense"); "income" -> tr("আয়", "Income")
        else -> type
    }

    // ── STANDALONE PAYMENTS (offline-first) ──
    /** Record a payment. Mints the idempotency key once; when offline the payment is saved to the
     *  outbox, otherwise it goes to the server. */
    suspend fun collectPayment(body: PaymentRequest): Result<TransactionDto> {
        // A blank client uuid is replaced as well as a null one.
        val withUuid = body.copy(clientUuid = body.clientUuid?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString())
        return queueable(
            block = { call { api.collectPayment(withUuid) } },
            kind = "payment",
            title = tr("${trxLabelOf(withUuid.type)} — ${withUuid.amount.toBdt()}",
                       "${trxLabelOf(withUuid.type)} — ${withUuid.amount}"),
            payload = { json.encodeToString(it) },
            body = withUuid,
            offlineMessage = tr("ইন্টারনেট নেই — পেমেন্ট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — payment saved, will sync when online"),
        )
    }

    // ── REGISTRATION (pre-account flow) ───
    suspend fun sendRegistrationOtp(email: String): Result<OtpSentDto> {
        // Offline returns OFFLINE before any request is made.
        if (!net.isOnlineNow()) return Result.Error(OFFLINE)
        return call { api.registerOtp(RegisterOtpRequest(email)) }
    }

    // ── CONDITIONAL REFRESH ───────────────
    /** Cheapest possible resume refresh: only re-hydrate when the server's data-version changed.
     *  Skipped entirely (no network) if a hydrate ran very recently. */
    suspend fun refreshIfRemoteChanged(): Result<Int> {
        // Offline or signed out reports OFFLINE without a request.
        if (!net.isOnlineNow() || session.tokenFast() == null) return Result.Error(OFFLINE)
        // Within 90 seconds of the last hydrate, reports 0 changes.
        if (session.lastHydrateAge() < 90_000) return Result.Success(0)   // just hydrated — skip the version check
        val v = call { api.dataVersion() }
        if (v is Result.Success) {
            val remote = v.data.version
            // A remote version different from the stored one triggers a non-forced hydrate.
            if (remote != session.dataVersion()) {
                val h = hydrate(force = false)
                // The version is saved only after a successful hydrate, so a failed one is retried
                // on the next resume.
                if (h is Result.Success) session.saveDataVersion(remote)
                return h
            }
            return Result.Success(0)          // unchanged — no re-download
        }
        return if (v is Result.Error) v else error("unreachable")
    }

    // ── offline-first hydrate ──────────────────────────────────────
    //
    // One sync call pulls a snapshot of products, parties and transactions.
    // On success the snapshot is applied locally and the caches are
    // prefetched; the result is the number of items pulled. A forced
    // hydrate skips the debounce and pulls everything (no "since" marker).
    suspend fun hydrate(force: Boolean): Result<Int> {
        if (!net.isOnlineNow()) return Result.Error(OFFLINE)
        // Honour the debounce: don't re-pull a snapshot we already fetched
        // inside the stale window unless the caller forces it.
        if (!force && session.lastHydrateAge() < 90_000L) {
            return Result.Success(0)
        }
        // Non-forced pulls pass the last hydrate time as "since"; forced pulls pass null and
        // receive everything.
        val since = if (force) null else session.lastHydrateIso()
        // The request is built by HydrateSnapshotCall; a 404 surfaces from call() as text
        // containing "404", which the else branch detects to fall back to preloadLegacy().
        return when (val res = call { HydrateSnapshotCall(this, since)() }) {
            is Result.Success -> {
                // The snapshot is written to the tables before the other caches are prefetched.
                applySnapshot(res.data)
                prefetchCaches()
                // Counts pulled rows, e.g. 10 products, 5 parties and 20 transactions give 30;
                // deletions are not counted.
                Result.Success(
                    res.data.products.size + res.data.parties.size + res.data.transactions.size
                )
            }
            else -> {
                // A 404 from the sync endpoint falls back to the legacy
                // per-endpoint pull.
                if ((res as Result.Error).message.contains("404")) preloadLegacy() else res
            }
        }
    }

    // Loads each list separately and counts how many loads succeeded.
    private suspend fun preloadLegacy(): Result<Int> {
        var n = 0
        // Six default-argument loads run in turn; n counts the successes, so it ranges from 0 to
        // 6.
        if (products() is Result.Success) n++
        if (parties() is Result.Success) n++
        if (categories() is Result.Success) n++
        if (transactions() is Result.Success) n++
        if (dashboard() is Result.Success) n++
        if (receivables() is Result.Success) n++
        prefetchCaches()
        return Result.Success(n)
    }

    /**
     * Warms the per-feature caches by calling each loader in turn with its
     * default arguments. Failures are silently ignored, so one failing call
     * doesn't stop the rest.
     */
    suspend fun prefetchCaches() {
        // Each loader stores its default-key entry through cached(); they return Results, so
        // runCatching only matters for thrown exceptions.
        runCatching { notes() }
        runCatching { cashFlow(null, null) }
        runCatching { advances() }
        runCatching { attendanceBoard(null) }
        runCatching { loyalty() }
        runCatching { stockReport() }
        runCatching { salaries(null, null, null) }
        runCatching { recurring() }
        runCatching { installments() }
        runCatching { batches() }
        runCatching { deliveries() }
        runCatching { onlineOrders(null) }
        runCatching { notifications() }
        runCatching { dayClose(null) }
        runCatching { abc(lookback = 90) }
        runCatching { cheques() }
        runCatching { balanceSheet(asOf = null) }
    }

    /** Write a server snapshot into the local tables, then notify that data changed. */
    private suspend fun applySnapshot(snap: SyncSnapshotDto) {
        // With no active business the snapshot is dropped and the hydrate time is not saved.
        val bid = session.businessIdBlocking() ?: return
        // Full snapshots wipe the three tables first, so rows deleted on the server do not linger.
        if (snap.full) clearSnapshotTables(bid)
        upsertSnapshotRows(snap, bid)
        // Deletes run after upserts, so an id in both lists ends up removed.
        deleteSnapshotRows(snap, bid)
        cacheSnapshotExtras(snap)
        // A blank generatedAt leaves the last hydrate time unchanged, so the next pull reuses the
        // older "since".
        snap.generatedAt.takeIf { it.isNotBlank() }?.let { session.saveLastHydrate(it) }
        notifyDataChanged()
    }

    /** Full snapshot: wipe the business's products, parties and transactions before upserting. */
    private suspend fun clearSnapshotTables(bid: Int) {
        dao.clearProducts(bid)
        dao.clearParties(bid)
        dao.clearTransactions(bid)
    }

    private suspend fun upsertSnapshotRows(snap: SyncSnapshotDto, bid: Int) {
        // Empty lists skip their DAO calls.
        if (snap.products.isNotEmpty()) dao.upsertProducts(snap.products.map { it.toEntity(bid) })
        if (snap.parties.isNotEmpty()) dao.upsertParties(
            snap.parties.map { PartyEntity(it.id, bid, it.name, it.phone, it.type, it.balance) },
        )
        if (snap.transactions.isNotEmpty()) dao.upsertTransactions(
            snap.transactions.map {
                TransactionEntity(
                    it.id, bid, it.type, it.invoiceNo, it.date, it.total, it.paid, it.due, it.party?.name,
                )
            },
        )
    }

    private suspend fun deleteSnapshotRows(snap: SyncSnapshotDto, bid: Int) {
        if (snap.deletedProductIds.isNotEmpty()) dao.deleteProductsByIds(snap.deletedProductIds, bid)
        if (snap.deletedPartyIds.isNotEmpty()) dao.deletePartiesByIds(snap.deletedPartyIds, bid)
        if (snap.deletedTransactionIds.isNotEmpty()) {
            dao.deleteTransactionsByIds(snap.deletedTransactionIds, bid)
        }
    }

    private suspend fun cacheSnapshotExtras(snap: SyncSnapshotDto) {
        // Keys match those of dashboard() with no dates and receivables(), so their offline
        // fallbacks find snapshot data.
        snap.dashboard?.let { putCached("dashboard2:null:null", DashboardDto.serializer(), it) }
        snap.receivables?.let { putCached("receivables", ReceivablesDto.serializer(), it) }
        // Categories are stored under the untyped "categories" key, the one product lookups use.
        if (snap.categories.isNotEmpty()) putCached("categories", ListSerializer(CategoryDto.serializer()), snap.categories)
        if (snap.brands.isNotEmpty()) putCached("brands", ListSerializer(BrandDto.serializer()), snap.brands)
        if (snap.units.isNotEmpty()) putCached("units", ListSerializer(UnitDto.serializer()), snap.units)
        // The plan is saved to the session inside its own runCatching.
        snap.plan?.let { plan ->
            runCatching {
                val s = json.encodeToString(PlanStatusDto.serializer(), plan)
                session.savePlan(s)
            }
        }
    }

    // Cache keys are namespaced by business id; a failed write is ignored.
    internal suspend fun <T> putCached(key: String, strategy: KSerializer<T>, value: T) {
        // Same namespacing as cached(): business id or 0, then ":", then the key.
        val bid = session.businessIdBlocking() ?: 0
        val namespaced = "$bid:$key"
        runCatching { dao.putJson(JsonCacheEntity(namespaced, bid, json.encodeToString(strategy, value))) }
    }

    suspend fun preloadAll(onStep: (String) -> Unit = {}): Result<Int> {
        if (!net.isOnlineNow()) return Result.Error(OFFLINE)
        var ok = 0
        onStep(tr("হিসাব নামানো", "Accounting download"))
        // The forced hydrate counts as a step only if it pulled at least one row; its failure
        // doesn't stop the steps below.
        when (val hydrated = hydrate(force = true)) {
            is Result.Success -> if (hydrated.data > 0) ok++
            is Result.Error -> { /* a failed hydrate doesn't stop the steps below */ }
        }
        // Each step reports its label first, then adds one to ok on success.
        suspend fun step(label: String, block: suspend () -> Result<*>) {
            onStep(label)
            if (block() is Result.Success) ok++
        }
        step(tr("স্টক রিপোর্ট", "Stock report")) { stockReport() }
        step(tr("নিট লাভ", "Net profit")) { netProfit() }
        step(tr("ক্যাশ ফ্লো", "Cash flow")) { cashFlow() }
        step(tr("বেতন", "Salary")) { salaries() }
        step(tr("অগ্রিম", "Advances")) { advances() }
        step(tr("উপস্থিতি", "Attendance")) { attendanceBoard() }
        step(tr("লয়ালটি", "Loyalty")) { loyalty() }
        step(tr("ভ্যারিয়েন্ট", "Variants")) { preloadVariants() }
        step(tr("হিসাব", "Dashboard")) { dashboard() }
        step(tr("পাওনা-বকেয়া", "Receivables")) { receivables() }
        // Count of successful steps, at most 11.
        return Result.Success(ok)
    }

    // Also stores the plan in the session, including when the result was served from the offline
    // cache.
    suspend fun planStatus(): Result<PlanStatusDto> =
        cached("plan-status", PlanStatusDto.serializer()) { api.planStatus() }.also { res ->
            if (res is Result.Success) runCatching { session.savePlan(json.encodeToString(PlanStatusDto.serializer(), res.data)) }
        }

    suspend fun planCatalog(cycle: String = "yearly"): Result<PlanCatalogDto> =
        cached("plan-catalog:$cycle", PlanCatalogDto.serializer()) { api.planCatalog(cycle) }

    suspend fun checkoutPlan(body: PlanCheckoutRequest, receiptUri: String? = null): Result<PlanCheckoutDto> =
        call {
            // রসিদ থাকলে multipart, নইলে JSON
            val receipt = receiptUri?.let { imagePart(it, "receipt", "receipt.jpg") }
            // With a readable receipt image the request is multipart; a null URI, or a blank one
            // that imagePart() turns into null, sends plain JSON. An unreadable image throws
            // inside call() and becomes an error.
            if (receipt == null) api.checkoutPlan(body) else api.checkoutPlanWithReceipt(checkoutFields(body), receipt)
        }

    // Null or blank values are left out, e.g. no coupon means no "coupon" part.
    internal fun checkoutFields(body: PlanCheckoutRequest): Map<String, RequestBody> = buildMap {
        fun putText(k: String, v: String?) {
            v?.takeIf { it.isNotBlank() }?.let { put(k, it.toRequestBody("text/plain".toMediaType())) }
        }
        putText("plan", body.plan); putText("cycle", body.cycle); putText("gateway", body.gateway)
        putText("method", body.method); putText("coupon", body.coupon); putText("sender_number", body.senderNumber)
        putText("trx_id", body.trxId); putText("note", body.note)
    }

    suspend fun startPlanTrial(planSlug: String): Result<PlanCheckoutDto> = call { api.startPlanTrial(PlanTrialRequest(planSlug)) }

    suspend fun printers(): Result<List<PrinterDto>> =
        cached("printers", ListSerializer(PrinterDto.serializer())) { api.printers() }

    // Printer saves queue when offline, with no target id.
    suspend fun savePrinter(body: PrinterRequest): Result<PrinterDto> =
        queueable(
            block = { call { api.savePrinter(body) } },
            kind = "printer_save",
            title = tr("প্রিন্টার সেটিং", "Printer setting"),
            payload = { json.encodeToString(PrinterRequest.serializer(), it) },
            body = body,
            offlineMessage = tr(
                "ইন্টারনেট নেই — সেটিং সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — setting saved, will sync when online",
            ),
        )

    /** প্রিন্টার রিমুভ — payload "{}"। */
    suspend fun deletePrinter(id: Int): Result<Unit> =
        queueable(
            block = { callOk { api.deletePrinter(id) } },
            kind = "printer_delete",
            title = tr("প্রিন্টার মোছা — #${bnNum(id)}", "Delete printer — #$id"),
            payload = { "{}" },
            body = Unit,
            offlineMessage = tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ),
            targetId = id,
        )

    // Sent live; this method has no offline queue of its own.
    suspend fun syncOfflinePayments(items: List<OfflinePaymentDto>): Result<OfflineSyncResponse> =
        call { api.syncOfflinePayments(OfflineSyncRequest(items)) }

    suspend fun queuedPayments(): Result<List<QueuedPaymentDto>> =
        call { api.queuedPayments() }

    /** Runs a call whose response body carries no data; only `success`/`message` matter. */
    internal suspend fun callOk(block: suspend () -> ApiResponse<*>): Result<Unit> =
        try {
            val response = block()
            // Only the success flag matters here; the data may be null.
            if (response.success) {
                Result.Success(Unit)
            } else {
                Result.Error(response.message.ifBlank { tr("কাজ হয\u09bcনি", "Didn't work") })
            }
        } catch (e: HttpException) {
            Result.Error(
                when (e.code()) {
                    401 -> tr("সেশন শেষ হয\u09bcেছে, আবার লগইন করুন", "Session ended, log in again")
                    403 -> forbiddenMessage(e)
                    422 -> tr("তথ্য সঠিকভাবে পূরণ করুন", "Please fill in the details correctly")
                    else -> tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
                },
            )
        } catch (e: IOException) {
            // Transport failures return OFFLINE, so queueable() can queue deletes made through
            // this helper.
            Result.Error(OFFLINE)
        } catch (e: Exception) {
            Result.Error(e.message ?: tr("অজানা ত্রুটি", "Unknown error"))
        }

    // Type defaults to "product"; the same CategoryRequest is both sent and queued.
    suspend fun createCategory(s: String, type: String = "product"): Result<CategoryDto> =
        queueable(
            block = { call { api.createCategory(CategoryRequest(s, type)) } },
            kind = "category",
            title = s,
            payload = { json.encodeToString(CategoryRequest.serializer(), it) },
            body = CategoryRequest(s, type),
            offlineMessage = tr(
                "ইন্টারনেট নেই — ক্যাটাগরি সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — category saved, will sync when online",
            ),
        )

    /** A negative [id] is a category still waiting in the offline queue. */
    suspend fun updateCategory(id: Int, s: String): Result<CategoryDto> =
        if (id < 0) {
            // অপেক্ষমাণ ক্যাটাগরির পুনঃনামকরণ = এর মূল POST payload নতুন name দিয়ে প্যাচ,
            // তাই সিঙ্কে একটাই ক্রিয়েট যায় (আলাদা PUT নেই)।
            val queuedType = dao.recordByTempId(id)?.let { r ->
                runCatching { json.decodeFromString(CategoryRequest.serializer(), r.payloadJson).type }.getOrNull()
            } ?: "product"
            // Keeps the queued row's type, or "product" when the row or its type can't be read.
            val payload = json.encodeToString(CategoryRequest.serializer(), CategoryRequest(s, queuedType))
            patchQueuedRecord(id, payload, s)
                ?: Result.Error(
                    tr(
                        "অপেক্ষমাণ ক্যাটাগরিটি আর নেই",
                        "The pending category no longer exists",
                    ),
                )
        } else {
            // Server categories are renamed with a NameRequest, queued under the category id when
            // offline.
            queueable(
                block = { call { api.updateCategory(id, NameRequest(s)) } },
                kind = "category_edit",
                title = s,
                payload = { json.encodeToString(NameRequest.serializer(), NameRequest(s)) },
                body = NameRequest(s),
                offlineMessage = tr(
                    "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                    "No internet — change saved, will sync when online",
                ),
                targetId = id,
            )
        }

    /** A negative [id] is a category still waiting in the offline queue. */
    suspend fun deleteCategory(id: Int): Result<Unit> =
        if (id < 0) {
            // অপেক্ষমাণ ক্যাটাগরি সার্ভারে নেই, তাই শুধু স্থানীয় সারিটা মুছে ফেলা হয়।
            dropQueuedRecord(id)
            Result.Success(Unit)
        } else {
            queueable(
                block = { callOk { api.deleteCategory(id) } },
                kind = "category_delete",
                title = tr("মুছে ফেলা — ক্যাটাগরি #${bnNum(id)}", "Delete — category #$id"),
                payload = { "{}" },
                body = Unit,
                offlineMessage = tr(
                    "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                    "No internet — deletion saved, will sync when online",
                ),
                targetId = id,
            )
        }

    /** Server brands, preceded by brands still waiting in the offline queue. */
    suspend fun brands(): Result<List<BrandDto>> {
        val res = cached("brands", ListSerializer(BrandDto.serializer())) { api.brands() }
        // Queued brands are hidden when the list itself fails.
        if (res !is Result.Success) return res
        // Pending brand payloads are NameRequests, each shown with its temp id.
        val queued = pendingKind("brand").map { entity ->
            runCatching { json.decodeFromString(NameRequest.serializer(), entity.payloadJson) }
                .getOrNull()
                ?.let { BrandDto(entity.tempId, it.name) }
        }.filterNotNull()
        return if (queued.isNotEmpty()) Result.Success(queued + res.data) else res
    }

    suspend fun createBrand(s: String): Result<BrandDto> =
        queueable(
            block = { call { api.createBrand(NameRequest(s)) } },
            kind = "brand",
            title = s,
            payload = { json.encodeToString(NameRequest.serializer(), it) },
            body = NameRequest(s),
            offlineMessage = tr(
                "ইন্টারনেট নেই — ব্র্যান্ড সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — brand saved, will sync when online",
            ),
        )

    suspend fun updateBrand(id: Int, name: String): Result<BrandDto> = if (id < 0) {
        val payload = json.encodeToString(NameRequest.serializer(), NameRequest(name))
        // Renaming an unsynced brand rewrites its queued create.
        patchQueuedRecord<BrandDto>(id, payload, name)
            ?: Result.Error(tr("অপেক্ষমাণ ব্র্যান্ডটি আর নেই", "The pending brand no longer exists"))
    } else {
        // Server brands: the rename is queued under the brand id when offline.
        queueable({ call { api.updateBrand(id, NameRequest(name)) } }, "brand_edit", name,
            { json.encodeToString(NameRequest.serializer(), NameRequest(name)) }, NameRequest(name),
            tr(
                "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online",
            ), targetId = id)
    }

    suspend fun deleteBrand(id: Int): Result<Unit> = if (id < 0) {
        // An unsynced brand only has its queued row dropped.
        dropQueuedRecord(id)
        Result.Success(Unit)
    } else {
        queueable({ callOk { api.deleteBrand(id) } }, "brand_delete",
            tr("মুছে ফেলা — ব্র্যান্ড #${bnNum(id)}", "Delete — brand #$id"),
            { "{}" }, Unit,
            tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ), targetId = id)
    }

    suspend fun createUnit(name: String, shortName: String): Result<UnitDto> = queueable(
        block = { call { api.createUnit(UnitRequest(name, shortName)) } },
        kind = "unit",
        title = name,
        payload = { json.encodeToString(UnitRequest.serializer(), it) },
        body = UnitRequest(name, shortName),
        offlineMessage = tr(
            "ইন্টারনেট নেই — ইউনিট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — unit saved, will sync when online",
        ),
    )

    suspend fun updateUnit(id: Int, name: String, shortName: String): Result<UnitDto> =
        if (id < 0) {
            val payload = json.encodeToString(UnitRequest.serializer(), UnitRequest(name, shortName))
            // An unsynced unit has its queued create rewritten with both names.
            patchQueuedRecord<UnitDto>(id, payload, name)
                ?: Result.Error(tr("অপেক্ষমাণ ইউনিটটি আর নেই", "The pending unit no longer exists"))
        } else {
            queueable({ call { api.updateUnit(id, UnitRequest(name, shortName)) } }, "unit_edit", name,
                { json.encodeToString(UnitRequest.serializer(), it) }, UnitRequest(name, shortName),
                tr(
                    "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                    "No internet — change saved, will sync when online",
                ), targetId = id)
        }

    suspend fun deleteUnit(id: Int): Result<Unit> = if (id < 0) {
        dropQueuedRecord(id)
        Result.Success(Unit)
    } else {
        queueable({ callOk { api.deleteUnit(id) } }, "unit_delete",
            tr("মুছে ফেলা — ইউনিট #${bnNum(id)}", "Delete — unit #$id"),
            { "{}" }, Unit,
            tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ), targetId = id)
    }

    // Reminders still waiting in the offline queue are listed first, marked "pending";
    // queued rows whose payload cannot be decoded are skipped.
    suspend fun reminders(): Result<List<ReminderDto>> {
        val base = cached("reminders", ListSerializer(ReminderDto.serializer())) { api.reminders() }
        if (base !is Result.Success) return base
        // Queued reminders show status "pending", with a missing amount shown as 0.0.
        val queued = pendingKind("reminder").map { entity ->
            runCatching {
                json.decodeFromString(ReminderRequest.serializer(), entity.payloadJson)
            }.getOrNull()?.let { payload ->
                ReminderDto(
                    id = entity.tempId,
                    partyId = payload.partyId,
                    remindAt = payload.remindAt,
                    amount = payload.amount ?: 0.0,
                    channel = payload.channel,
                    message = payload.message,
                    status = "pending",
                )
            }
        }.filterNotNull()
        return if (queued.isEmpty()) base else Result.Success(queued + base.data)
    }

    suspend fun createReminder(body: ReminderRequest): Result<ReminderDto> = queueable(
        block = { call { api.createReminder(body) } },
        kind = "reminder",
        title = tr("রিমাইন্ডার — ${body.remindAt}", "Reminder — ${body.remindAt}"),
        payload = { json.encodeToString(ReminderRequest.serializer(), it) },
        body = body,
        offlineMessage = tr(
            "ইন্টারনেট নেই — রিমাইন্ডার সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — reminder saved, will sync when online",
        ),
    )

    // Sending, editing and deleting reminders run live only, with no queue.
    suspend fun sendReminder(id: Int): Result<ReminderSendDto> = call { api.sendReminder(id) }

    suspend fun updateReminder(id: Int, body: ReminderEditRequest): Result<ReminderDto> =
        call { api.updateReminder(id, body) }

    suspend fun deleteReminder(id: Int): Result<Unit> = call { api.deleteReminder(id) }

    suspend fun createWarehouse(body: WarehouseRequest): Result<WarehouseDto> {
        // Give the request a client_uuid when the caller supplied none.
        val stamped = if (body.clientUuid.isNullOrBlank())
            body.copy(clientUuid = UUID.randomUUID().toString())
        else body
        // The title uses the caller's name; the stamped copy is what is sent and queued.
        return queueable(
            block = { call { api.createWarehouse(stamped) } },
            kind = "warehouse",
            title = tr("গুদাম — ${body.name}", "Warehouse — ${body.name}"),
            payload = { json.encodeToString(WarehouseRequest.serializer(), it) },
            body = stamped,
            offlineMessage = tr(
                "ইন্টারনেট নেই — গুদাম সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — warehouse saved, will sync when online",
            ),
        )
    }

    // ── Warehouse / Forecast Order ───────────────────────────────────────
    /** Cached read, keyed per warehouse (0 when none is given). */
    suspend fun warehouseStock(warehouseId: Int?): Result<List<WarehouseStockDto>> =
        cached("wh-stock:${warehouseId ?: 0}", ListSerializer(WarehouseStockDto.serializer())) {
            api.warehouseStock(warehouseId)
        }

    suspend fun transferWarehouse(body: WarehouseTransferRequest): Result<StockTransferDto> {
        val request = if (body.clientUuid.isNullOrBlank()) {
            body.copy(clientUuid = UUID.randomUUID().toString())
        } else {
            body
        }
        // Queued as kind "transfer" with no target.
        return queueable(
            { call { api.transferWarehouse(request) } },
            "transfer",
            tr("গুদাম-স্থানান্তর", "Warehouse transfer"),
            { json.encodeToString(WarehouseTransferRequest.serializer(), it) },
            request,
            tr(
                "ইন্টারনেট নেই — স্থানান্তর সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — transfer saved, will sync when online",
            ),
        )
    }

    suspend fun forecast(): Result<ForecastDto> =
        cached("forecast", ForecastDto.serializer()) { api.forecast() }

    suspend fun forecastOrder(
        items: List<WarehouseTransferItem>,
        partyId: Int? = null,
        draft: Boolean = false,
    ): Result<TransactionDto> {
        // A fresh client uuid on every call; the draft flag travels in the request.
        val request = ForecastOrderRequest(partyId, items, draft, UUID.randomUUID().toString())
        return queueable(
            { call { api.forecastOrder(request) } },
            "forecast_order",
            tr("পূর্বাভাস-অর্ডার", "Forecast order"),
            { json.encodeToString(ForecastOrderRequest.serializer(), it) },
            request,
            tr(
                "ইন্টারনেট নেই — অর্ডার সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — order saved, will sync when online",
            ),
        )
    }

    // ── Staff ────────────────────────────────────────────────────────────
    suspend fun shopStaff(): Result<List<StaffDto>> =
        cached("staff", ListSerializer(StaffDto.serializer())) { api.shopStaff() }

    suspend fun addStaff(body: AddStaffRequest): Result<StaffDto> {
        val request = if (body.clientUuid.isNullOrBlank()) {
            body.copy(clientUuid = UUID.randomUUID().toString())
        } else {
            body
        }
        // Queued as kind "staff_add" with the stamped request.
        return queueable(
            { call { api.addStaff(request) } },
            "staff_add",
            tr("স্টাফ — ${body.name}", "Staff — ${body.name}"),
            { json.encodeToString(AddStaffRequest.serializer(), it) },
            request,
            tr(
                "ইন্টারনেট নেই — স্টাফ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — staff saved, will sync when online",
            ),
        )
    }

    // The staff id is the target and the payload is "{}".
    suspend fun removeStaff(id: Int): Result<Unit> =
        queueable(
            { callOk { api.removeStaff(id) } },
            "staff_delete",
            tr("স্টাফ বাদ — #${bnNum(id)}", "Remove staff — #$id"),
            { "{}" },
            Unit,
            tr(
                "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09a8\u09c7\u0987 \u2014 \u09ac\u09be\u09a6 \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4, \u09b8\u0982\u09af\u09cb\u0997 \u098f\u09b2\u09c7 \u09b8\u09bf\u0999\u09cd\u0995 \u09b9\u09ac\u09c7",
                "No internet — removal saved, will sync when online",
            ),
            id,
        )

    // ── Business ─────────────────────────────────────────────────────────
    /**
     * Cached read. A non-blank business name is also saved into the
     * local session.
     */
    suspend fun business(): Result<BusinessDto> {
        val result = cached("business", BusinessDto.serializer()) { api.business() }
        // A blank name never overwrites the session; this also runs for a Success served from the
        // offline cache.
        if (result is Result.Success && result.data.name.isNotBlank()) {
            session.setBusiness(result.data.id, result.data.name)
        }
        return result
    }

    suspend fun updateProfile(name: String, phone: String?, email: String?): Result<UserDto> {
        // Fields are trimmed, and blank ones are sent as null.
        val body = ProfileUpdateRequest(
            name.trim().ifBlank { null },
            phone?.trim()?.ifBlank { null },
            email?.trim()?.ifBlank { null },
        )
        val result = queueable(
            { call { api.updateProfile(body) } },
            "profile_edit",
            tr("প্রোফাইল হালনাগাদ", "Profile update"),
            { json.encodeToString(ProfileUpdateRequest.serializer(), it) },
            body,
            tr(
                "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online",
            ),
        )
        // The session name is updated only on a success with a non-blank name.
        if (result is Result.Success && result.data.name.isNotBlank()) {
            session.setUserName(result.data.name)
        }
        return result
    }

    // ── Session / Account ────────────────────────────────────────────────
    /** The current session's user data. */
    suspend fun me(): Result<MeData> = call { api.me() }

    /** Mirrors an edited name into the locally-cached session. */
    suspend fun sessionSetUserName(name: String) {
        session.setUserName(name)
    }

    /** Deletes the account; on success the local session is cleared. */
    suspend fun deleteAccount(confirmName: String): Result<Unit> {
        // A live call; the typed name uses the same confirmation request as the data wipe.
        val result = call { api.deleteProfile(NameConfirmRequest(confirmName)) }
        if (result is Result.Success) {
            // The session is cleared only after the server confirms.
            session.clear()
        }
        return result
    }

    /** Read-only summary of what deleting the account removes. */
    suspend fun deletePreview(): Result<DeletePreviewData> = call { api.profileDeletePreview() }

    // ── Avatar ───────────────────────────────────────────────────────────
    suspend fun uploadAvatar(uriString: String): Result<Unit> {
        // Read failures, exceptions included, become one image error before any request is sent.
        val part = runCatching { imagePart(uriString, "file", "avatar.jpg") }.getOrNull()
            ?: return Result.Error(
                tr(
                    "\u099b\u09ac\u09bf \u09aa\u09a1\u09bc\u09be \u0997\u09c7\u09b2 \u09a8\u09be",
                    "Could not read the image",
                ),
            )
        return call { api.uploadAvatar(part) }
    }

    // ── Categories ───────────────────────────────────────────────────────
    suspend fun businessCategories(): Result<List<String>> = call { api.businessCategories() }

    // ---------- Business profile ----------

    suspend fun updateBusiness(body: BusinessUpdateRequest): Result<BusinessDto> {
        // Queued as kind "business_edit" with no target id.
        val res = queueable(
            { call { api.updateBusiness(body) } }, "business_edit",
            tr("দোকানের তথ্য হালনাগাদ", "Business profile update"),
            { json.encodeToString(BusinessUpdateRequest.serializer(), it) }, body,
            tr("ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online"),
        )
        // The session's business id and name are refreshed from the server's reply.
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
        // Scale factor for the tighter side, capped at 1: 1800×1200 gives min(0.5, 0.75) = 0.5, so
        // 900×600; a 600×400 image stays as it is.
        val scale = min(maxSide / bitmap.width.coerceAtLeast(1), maxSide / bitmap.height.coerceAtLeast(1)).coerceAtMost(1f)
        val scaled = if (scale < 1f) android.graphics.Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true) else bitmap
        // JPEG at quality 86; these bytes are uploaded and, when offline, saved to disk.
        val bytes = java.io.ByteArrayOutputStream().let { out ->
            scaled.compress(android.graphics.Bitmap.CompressFormat.JPEG, 86, out); out.toByteArray()
        }
        val part = okhttp3.MultipartBody.Part.createFormData(
            "logo", "business-logo.jpg",
            bytes.toRequestBody("image/jpeg".toMediaType()))
        val res = call { api.uploadBusinessLogo(part) }
        // Only OFFLINE spools the logo; other results return directly.
        if (res !is Result.Error || res.message != OFFLINE) return res

        // Offline — keep the logo on device and queue it.
        val file = runCatching {
            // Same spool directory that queued photos use.
            val dir = java.io.File(context.filesDir, "pending-photos").apply { mkdirs() }
            val name = "${java.util.UUID.randomUUID()}.jpg"
            java.io.File(dir, name).writeBytes(bytes)
            name
        }.getOrNull() ?: return res
        // The payload points at the spooled file, with type "business" and the active business id.
        val payloadJson = json.encodeToString(PhotoQueueRequest.serializer(),
            PhotoQueueRequest("business", session.businessIdBlocking() ?: 0, "pending-photos/$file", "image/jpeg"))
        // Queued under its own kind "business_logo".
        val localId = dao.queueRecord(PendingRecordEntity(
            businessId = session.businessIdBlocking() ?: 0, kind = "business_logo",
            title = tr("দোকানের লোগো", "Business logo"), payloadJson = payloadJson, clientUuid = java.util.UUID.randomUUID().toString()))
        dao.pendingRecords().firstOrNull { it.localId == localId }
            ?.let { dao.updateRecordRow(it.copy(serverId = -localId.toInt())) }
        SyncWorker.enqueueOnce(context)
        notifyDataChanged()
        return Result.Error(tr("ইন্টারনেট নেই — লোগো সংরক্ষিত, সংযোগ এলে যাবে",
            "No internet — logo saved, will upload when online"))
    }

    // ---------- Change password ----------

    suspend fun changePassword(current: String, password: String, confirm: String) =
        call { api.changePassword(ChangePasswordRequest(current, password, confirm)) }

    // ---------- Financial Reports ----------

    suspend fun trialBalance(from: String? = null, to: String? = null) =
        call { api.trialBalance(from, to) }

    // Cached per as-of date; no date uses "balance-sheet:null".
    suspend fun balanceSheet(asOf: String? = null) =
        cached("balance-sheet:$asOf", BalanceSheetDto.serializer()) { api.balanceSheet(asOf) }

    // The income statement runs live and is never cached.
    suspend fun incomeStatement(from: String? = null, to: String? = null) =
        call { api.incomeStatement(from, to) }

    // ---------- Daily Register & Day Close ----------

    suspend fun dayClose(date: String? = null) =
        cached("day-close:$date", DayCloseDto.serializer()) { api.dayClose(date) }

    /**
     * Close the day. Queued when offline.
     */
    suspend fun closeDay(counted: Double, note: String? = null) = queueable(
        { call { api.closeDay(DayCloseRequest(countedCash = counted, note = note)) } },
        kind = "day_close",
        title = tr("দিন-শেষ — ${today()}", "Day close — ${today()}"),
        payload = { json.encodeToString(DayCloseRequest.serializer(), it) },
        body = DayCloseRequest(countedCash = counted, note = note),
        offlineMessage = tr("ইন্টারনেট নেই — দিন-শেষ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — day close saved, will sync when online"),
    )

    // ---------- Recurring ----------

    suspend fun recurring() = cached("recurring", ListSerializer(RecurringDto.serializer())) { api.recurring() }

    /** Create a recurring template (queued offline), stamping a client uuid when none is set. */
    suspend fun createRecurring(body: RecurringRequest): Result<RecurringDto> {
        val request = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        // The title uses the caller's title; the stamped request is what is sent and queued.
        return queueable(
            { call { api.createRecurring(request) } }, kind = "recurring",
            title = tr("রিকারিং — ${body.title}", "Recurring — ${body.title}"),
            payload = { json.encodeToString(RecurringRequest.serializer(), it) },
            body = request,
            offlineMessage = tr("ইন্টারনেট নেই — রিকারিং সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — recurring saved, will sync when online"),
        )
    }

    // A live call, never queued.
    suspend fun runRecurring() = call { api.runRecurring() }

    // ---------- Installments ----------

    suspend fun installments() = cached("installments", InstallmentIndexDto.serializer()) { api.installments() }

    /** Create an installment plan. */
    suspend fun createInstallment(body: InstallmentCreateRequest): Result<InstallmentPlanDto> {
        val req = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        // The English title shows the raw count, the other one a localized number through bnNum.
        return queueable(
            { call { api.createInstallment(req) } },
            kind = "installment_create",
            title = tr("কিস্তি-প্ল্যান — ${bnNum(body.count)} কিস্তি",
                              "Installment plan — ${body.count}"),
            payload = { json.encodeToString(InstallmentCreateRequest.serializer(), it) },
            body = req,
            offlineMessage = tr("ইন্টারনেট নেই — কিস্তি-প্ল্যান সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — plan saved, will sync when online"),
        )
    }

    /** Record a payment against an installment. */
    suspend fun payInstallment(id: Int, amount: Double, method: String = "cash"): Result<Unit> =
        queueable(
            { callOk { api.payInstallment(id, InstallmentPayRequest(amount = amount, paymentMethod = method)) } },
            kind = "installment_pay",
            title = tr("কিস্তি পরিশোধ — #${bnNum(id)}", "Installment payment #$id"),
            payload = { json.encodeToString(InstallmentPayRequest.serializer(), it) },
            body = InstallmentPayRequest(amount = amount, paymentMethod = method),
            offlineMessage = tr("ইন্টারনেট নেই — পরিশোধ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — payment saved, will sync when online"),
            id,
        )

    /** Product batches. */
    suspend fun batches(): Result<BatchIndexDto> = cached("batches", BatchIndexDto.serializer()) { api.batches() }

    /** Create a batch. */
    suspend fun createBatch(body: BatchCreateRequest): Result<ProductBatchDto> {
        val req = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        return queueable(
            { call { api.createBatch(req) } },
            kind = "batch",
            title = tr("ব্যাচ — ${body.batchNo}", "Batch — ${body.batchNo}"),
            payload = { json.encodeToString(BatchCreateRequest.serializer(), it) },
            body = req,
            offlineMessage = tr("ইন্টারনেট নেই — ব্যাচ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — batch saved, will sync when online"),
        )
    }

    /** Delete a batch. */
    suspend fun deleteBatch(id: Int): Result<Unit> =
        queueable(
            { callOk { api.deleteBatch(id) } },
            kind = "batch_delete",
            title = tr("ব্যাচ মোছা — #${bnNum(id)}", "Delete batch — #$id"),
            payload = { "{}" },
            body = Unit,
            offlineMessage = tr("ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — deletion saved, will sync when online"),
            id,
        )

    /** Deliveries. */
    suspend fun deliveries(): Result<DeliveryIndexDto> = cached("deliveries", DeliveryIndexDto.serializer()) { api.deliveries() }

    /** Create a delivery. */
    suspend fun createDelivery(body: DeliveryCreateRequest): Result<DeliveryDto> {
        val req = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        // Titled by its bill number; queued with no target.
        return queueable(
            { call { api.createDelivery(req) } },
            kind = "delivery",
            title = tr("চালান — বিল #${bnNum(body.transactionId)}",
                              "Delivery — bill #${body.transactionId}"),
            payload = { json.encodeToString(DeliveryCreateRequest.serializer(), it) },
            body = req,
            offlineMessage = tr("ইন্টারনেট নেই — চালান সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — delivery saved, will sync when online"),
        )
    }

    /** Update a delivery's status. */
    suspend fun deliveryStatus(id: Int, status: String): Result<DeliveryDto> =
        queueable(
            { call { api.deliveryStatus(id, DeliveryStatusRequest(status = status)) } },
            kind = "delivery_status",
            title = tr("চালান-অবস্থা — $status", "Delivery status — $status"),
            payload = { json.encodeToString(DeliveryStatusRequest.serializer(), it) },
            body = DeliveryStatusRequest(status = status),
            offlineMessage = tr("ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — change saved, will sync when online"),
            id,
        )

    /** Cashier mode details. */
    suspend fun cashier(): Result<CashierDto> = call { api.cashier() }

    /** Toggle cashier mode (no offline queue). */
    suspend fun setCashier(enabled: Boolean, pin: String? = null): Result<CashierDto> =
        call { api.setCashier(com.solneno.app.data.remote.dto.CashierSetRequest(enabled, pin)) }

    /** Unlock the POS with a PIN. */
    suspend fun unlockPos(pin: String): Result<UnlockDto> =
        call { api.unlockPos(com.solneno.app.data.remote.dto.UnlockRequest(pin)) }

    /** Quotes. */
    suspend fun quotes(): Result<QuotesIndexDto> = cached("quotes", QuotesIndexDto.serializer()) { api.quotes() }

    /** Convert a quote into a transaction. Sends a fresh uuid as the body. */
    suspend fun convertTransaction(id: Int): Result<ConvertResultDto> =
        queueable(
            {
                // The direct request carries only the id; the UuidOnly body below is used only as
                // the queued payload.
                call { api.convertTransaction(id) }
            },
            kind = "convert",
            title = tr("কোটেশন → লেনদেন — #${bnNum(id)}",
                              "Quote to transaction — #$id"),
            payload = { json.encodeToString(UuidOnly.serializer(), it) },
            body = UuidOnly(clientUuid = UUID.randomUUID().toString()),
            offlineMessage = tr("ইন্টারনেট নেই — রূপান্তর সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — conversion saved, will sync when online"),
            id,
        )

    /** ABC breakdown over the lookback window (default 90 days). */
    suspend fun abc(lookback: Int = 90): Result<AbcDto> =
        cached("abc:$lookback", AbcDto.serializer()) { api.abc(lookback) }

    /** Stock alerts. */
    suspend fun stockAlerts(): Result<StockAlertDto> =
        cached("stock-alerts", StockAlertDto.serializer()) { api.stockAlerts() }

    /** Dormant parties for the given number of `days`, up to `limit`. */
    suspend fun dormantParties(days: Int = 30, limit: Int = 200): Result<com.solneno.app.data.remote.dto.DormantIndexDto> =
        call { api.dormantParties(days, limit) }

    /** Greetings. */
    suspend fun greetings(): Result<com.solneno.app.data.remote.dto.GreetingsDto> =
        call { api.greetings() }

    /** Send a greeting. */
    suspend fun sendGreeting(
        kind: String,
        channel: String? = null,
    ): Result<com.solneno.app.data.remote.dto.GreetingSendResultDto> =
        call {
            api.sendGreeting(
                com.solneno.app.data.remote.dto.GreetingSendRequest(kind = kind, channel = channel)
            )
        }

    /** Cheques, with cheques still queued offline listed first. */
    suspend fun cheques(): Result<ChequeIndexDto> {
        val live = cached("cheques", ChequeIndexDto.serializer()) { api.cheques() }
        if (live !is Result.Success) return live
        // Queued cheques become rows with status "pending" and their temp id; undecodable payloads
        // are skipped.
        val pendingRows = pendingKind("cheque").mapNotNull { rec ->
            val p = runCatching { json.decodeFromString(ChequeCreateRequest.serializer(), rec.payloadJson) }.getOrNull()
            p?.let {
                ChequeDto(id = rec.tempId, partyId = it.partyId, direction = it.direction,
                    number = it.number, bank = it.bank, amount = it.amount, issueDate = it.issueDate,
                    dueDate = it.dueDate, status = "pending",
                    statusLabel = tr("অপেক্ষমাণ (সিঙ্ক হবে)", "Pending (will sync)"))
            }
        }
        if (pendingRows.isNotEmpty()) {
            // Pending cheques go ahead of the server rows; the index's other fields keep their
            // server values.
            return Result.Success(live.data.copy(rows = pendingRows + live.data.rows))
        }
        return live
    }

    // ── Cheques ────────────────────────────────────────────────────────

    /** Create a cheque; when offline the request is queued and synced once back online. */
    suspend fun createCheque(body: ChequeCreateRequest): Result<ChequeDto> = queueable(
        { call { api.createCheque(body) } },
        "cheque",
        tr("চেক — ${body.number}", "Cheque — ${body.number}"),
        { it: ChequeCreateRequest -> json.encodeToString(ChequeCreateRequest.serializer(), it) },
        body,
        tr(
            "ইন্টারনেট নেই — চেক সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — cheque saved, will sync when online",
        ),
    )

    /** Change a cheque's status; when offline the change is queued and synced once back online. */
    suspend fun chequeStatus(id: Int, status: String): Result<ChequeDto> = queueable(
        { call { api.chequeStatus(id, ChequeStatusRequest(status)) } },
        "cheque_status",
        tr("চেক-অবস্থা — $status", "Cheque status — $status"),
        { it: ChequeStatusRequest -> json.encodeToString(ChequeStatusRequest.serializer(), it) },
        ChequeStatusRequest(status),
        tr(
            "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
            "No internet — change saved, will sync when online",
        ),
        id,
    )

    suspend fun referral(): Result<ReferralDto> =
        cached("referral", ReferralDto.serializer()) { api.referral() }

    // A live call, never cached or queued.
    suspend fun attachReferral(code: String): Result<ReferralDto> =
        call { api.attachReferral(ReferralAttachRequest(code)) }

    suspend fun tutorials(): Result<List<TutorialDto>> =
        cached("tutorials", ListSerializer(TutorialDto.serializer())) { api.tutorials() }

    // ── Point-of-sale cart ──────────────────────────────────────────────

    /** The shop's current POS cart. Not cached. */
    suspend fun posCart(): Result<PosCartDto> = call { api.posCart() }

    /** Replace the POS cart with [body]. No offline queue. */
    suspend fun savePosCart(body: PosCartPut): Result<PosCartDto> =
        call { api.savePosCart(body) }

    /** Clear the POS cart server-side. */
    suspend fun clearPosCart(): Result<Unit> = callOk { api.clearPosCart() }

    // ── Data wipe ──────────────────────────────────────────────────────

    /** Irreversible: asks the server to delete this shop's data. `confirmName` is sent to
     *  the server as-is. */
    suspend fun wipeData(confirmName: String): Result<Map<String, Int>> =
        call { api.wipeData(WipeDataRequest(confirmName)) }

    // ── Image-based auto product entry ──────────────────────────────────

    /** Send the captured product photo; returns the products the backend sends back. */
    suspend fun suggestProduct(jpeg: ByteArray): Result<List<ProductDto>> {
        // The captured JPEG is sent as it is, without the downscaling imageBytes() applies.
        val part = MultipartBody.Part.createFormData(
            "image", "photo.jpg", jpeg.toRequestBody("image/jpeg".toMediaType())
        )
        return call { api.suggestProduct(part) }
    }

    // ── Report export ───────────────────────────────────────────────────

    /** Downloads the server-generated report to the app cache and returns the file.
     *  `from`/`to` are optional period bounds. A 402 means Excel/CSV needs a paid plan. */
    suspend fun exportReport(
        report: String, format: String, from: String? = null, to: String? = null,
    ): Result<java.io.File> {
        // Excel/CSV needs the server, so fail fast when offline before the round trip.
        if (!isOnlineNow()) return Result.Error(
            tr(
                "Excel/CSV-তে ইন্টারনেট লাগে। অফলাইনে PDF-বাটনটিই ব্যবহার করুন — ডিভাইসের ডেটা দিয়েই বানবে।",
                "Excel/CSV needs internet. Use the PDF button offline — it builds from on-device data.",
            )
        )
        return try {
            val body = api.exportReport(report, format, from, to)
            val dir = java.io.File(context.cacheDir, "exports").apply { mkdirs() }
            // Any format other than "csv" or "pdf" gets ".xlsx".
            val ext = when (format) { "csv" -> "csv"; "pdf" -> "pdf"; else -> "xlsx" }
            // Named after the report, so the next export of the same report and format overwrites
            // it.
            val file = java.io.File(dir, "$report.$ext")
            // Stream the response straight to disk rather than buffering it on the heap.
            body.byteStream().use { input ->
                java.io.FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            Result.Success(file)
        } catch (e: HttpException) {
            Result.Error(when (e.code()) {
                401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
                402 -> tr(
                    "Excel/CSV পেইড প্ল্যানে — আপগ্রেড করুন", "Excel/CSV needs a paid plan — upgrade",
                )
                403 -> forbiddenMessage(e)
                else -> tr(
                    "এক্সপোর্ট যায়নি (${e.code()})", "Export failed (${e.code()})",
                )
            })
        } catch (e: IOException) {
            Result.Error(OFFLINE)
        } catch (e: Exception) {
            // Any other failure surfaces as an error Result instead of propagating.
            Result.Error(e.message ?: tr("এক্সপোর্ট যায়নি", "Export failed"))
        }
    }

    /** Both photos of a full registration as multipart parts; a missing URI gives null. */
    private fun registerParts(ownerPhotoUri: String?, shopPhotoUri: String?) = MultipartRegistrationParts(
        ownerPhotoUri?.let { imagePart(it, "owner_photo", "owner") },
        shopPhotoUri?.let { imagePart(it, "shop_photo", "shop") },
    )

    // Holds the two optional parts built by registerParts().
    private data class MultipartRegistrationParts(
        val ownerPhoto: MultipartBody.Part?,
        val shopPhoto: MultipartBody.Part?,
    )

    companion object {
        // Error marker for a server without the import/run endpoint (HTTP 404).
        const val IMPORT_RUN_MISSING = "__import_run_missing__"
        // Most notifications kept after trimming.
        const val CACHE_RETENTION_LIMIT = 30
        // Age limit in days for kept notifications.
        private const val CACHE_RETENTION_DAYS = 30L
    }
}
