package com.solneno.app.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import com.solneno.app.data.local.SolneNoDb
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.OfflineOutbox
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.AdvanceRequest
import com.solneno.app.data.remote.dto.AdvanceRow
import com.solneno.app.data.remote.dto.AdvancesDto
import com.solneno.app.data.remote.dto.AttendanceBoardDto
import com.solneno.app.data.remote.dto.AttendanceDayDto
import com.solneno.app.data.remote.dto.AttendanceMarkRequest
import com.solneno.app.data.remote.dto.AuthData
import com.solneno.app.data.remote.dto.CashFlowDto
import com.solneno.app.data.remote.dto.LoyaltyDto
import com.solneno.app.data.remote.dto.LoyaltyPartyDto
import com.solneno.app.data.remote.dto.ReceiptBrandingDto
import com.solneno.app.data.remote.dto.RedeemRequest
import com.solneno.app.data.remote.dto.RedeemResultDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.NotificationHelper
import com.solneno.app.util.bnNum
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Single app-wide entry point: reads go through cached, writes through queueable, which stores the
 * request offline when there is no connection.
 */
@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val session: SessionStore,
    private val net: ConnectivityObserver,
    private val db: SolneNoDb,
    private val outbox: OfflineOutbox,
    @ApplicationContext private val context: Context,
    private val plan: PlanManager,
    private val notifs: NotificationHelper,
    private val json: Json
) {
    /** App-lifetime scope for background work that must outlive a single screen's scope. */
    private val warmupScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val LOGO_FILE = "receipt_logo.png"
    internal val SITE_LOGO = "site_logo.png"
    internal val splashLogoState = MutableStateFlow<Bitmap?>(null)
    private val splashLogoAsked = AtomicBoolean(false)

    // Set once the plan has been fetched for this process
    private val planOnce = AtomicBoolean(false)

    // Set once the offline preload has been started for this process
    private val offlinePreloadOnce = AtomicBoolean(false)

    val token: Flow<String> = session.token

    companion object

    /** Card watermark logo, loaded from the bundled drawable on the IO dispatcher. */
    suspend fun halkhataCardLogo(): Bitmap? = withContext(Dispatchers.IO) {
        // getIdentifier returns 0 when no drawable has this name.
        val id = context.resources.getIdentifier("halkhata_logo", "drawable", context.packageName)
        // A drawable that is not a BitmapDrawable also gives null.
        if (id == 0) null else {
            (context.getDrawable(id) as? BitmapDrawable)?.bitmap
        }
    }

    /**
     * Same directory and name that the site logo is read from in splashLogo.
     */
    fun siteLogoFile(): File = File(context.filesDir, SITE_LOGO)

    /** The business's own logo wins; otherwise the cached receipt logo, and last this install's app icon. */
    fun splashLogo(): Bitmap? = siteLogo() ?: receiptLogo() ?: appIconBitmap()

    /**
     * Any exception while loading or drawing the icon gives null, which is splashLogo's final
     * fallback.
     */
    private fun appIconBitmap(): Bitmap? = runCatching {
        val icon = context.packageManager.getApplicationIcon(context.packageName)
        if (icon is BitmapDrawable) {
            icon.bitmap
        } else {
            // Adaptive/vector icons have no backing bitmap, so draw one
            val bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            icon.setBounds(0, 0, canvas.width, canvas.height)
            icon.draw(canvas)
            bitmap
        }
    }.getOrNull()

    suspend fun refreshSplashLogo(): Bitmap? = withContext(Dispatchers.IO) {
        // The state is updated even when every source gives null.
        splashLogo().also { splashLogoState.value = it }
    }

    fun splashLogoFlow(): StateFlow<Bitmap?> {
        // Only the first caller starts the load; every caller gets the same flow, which stays null
        // until the load finishes.
        if (splashLogoAsked.compareAndSet(false, true)) {
            warmupScope.launch { refreshSplashLogo() }
        }
        return splashLogoState
    }

    fun ensurePlanOnce() {
        // The flag is set before the launch, so even if plan.ensure() fails, this method never
        // starts it again in this process.
        if (planOnce.compareAndSet(false, true)) {
            warmupScope.launch { plan.ensure() }
        }
    }

    /**
     * Runs at most once per process, and only once the device is online; an offline call returns
     * without setting the flag, so a later call can still start it. The four calls use their
     * default arguments, so they fill keys such as "cash-flow:null:null".
     */
    fun ensureOfflinePreload() {
        if (offlinePreloadOnce.get()) return
        if (!net.isOnlineNow()) return // can't preload now — a later online call tries again
        if (!offlinePreloadOnce.compareAndSet(false, true)) return // another caller won the race; its preload will cover this one
        warmupScope.launch {
            cashFlow()
            advances()
            attendanceBoard()
            loyalty()
        }
    }

    /**
     * The key includes both range bounds, so each range is cached separately; a null bound becomes
     * the text "null" in the key.
     */
    suspend fun cashFlow(from: String? = null, to: String? = null): Result<CashFlowDto> =
        cached("cash-flow:$from:$to", CashFlowDto.serializer()) { api.cashFlow(from, to) }

    suspend fun advances(from: String? = null, to: String? = null): Result<AdvancesDto> =
        cached("advances:$from:$to", AdvancesDto.serializer()) { api.advances(from, to) }

    suspend fun createAdvance(body: AdvanceRequest): Result<AdvanceRow> {
        // A stable client id lets the server de-duplicate a replayed offline request
        val request = body.copy(clientUuid = body.clientUuid ?: UUID.randomUUID().toString())
        return queueable(
            { api.createAdvance(request) },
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

    suspend fun attendanceBoard(period: String? = null): Result<AttendanceBoardDto> =
        cached("attendance:$period", AttendanceBoardDto.serializer()) { api.attendanceBoard(period) }

    suspend fun attendanceDay(date: String? = null): Result<AttendanceDayDto> =
        cached("attendance-day:$date", AttendanceDayDto.serializer()) { api.attendanceDay(date) }

    suspend fun markAttendance(body: AttendanceMarkRequest): Result<Map<String, Int>> =
        queueable(
            { api.markAttendance(body) },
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

    suspend fun loyaltyParty(id: Int): Result<LoyaltyPartyDto> =
        cached("loyalty-party:$id", LoyaltyPartyDto.serializer()) { api.loyaltyParty(id) }

    suspend fun redeemPoints(id: Int, points: Int): Result<RedeemResultDto> {
        // A new client id is made on every call, so two calls with the same points are two
        // separate redeem requests.
        val request = RedeemRequest(points, UUID.randomUUID().toString())
        return queueable(
            { api.redeemPoints(id, request) },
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
        val res = call { api.login(phone, password) }
        // On failure nothing is saved to the session, and the result is returned unchanged.
        if (res !is Result.Success) return res
        // The first listed business wins; older responses carry a single business
        val business = res.data.businesses.firstOrNull() ?: res.data.business
        // With no business in the response, the session is saved with a null business id and name.
        session.save(res.data.token, res.data.user.name, business?.id, business?.name)
        business?.receipt?.let { cacheReceiptBranding(it) }
        scheduleHydrate()
        return res
    }

    internal suspend fun cacheReceiptBranding(dto: ReceiptBrandingDto) {
        // A failure to store the branding is swallowed so it cannot fail login, and the logo
        // download below still runs.
        runCatching { session.saveReceipt(json.encodeToString(ReceiptBrandingDto.serializer(), dto)) }
        // The logo is fetched only when the URL is non-blank and showLogo is true.
        dto.logoUrl?.takeIf { it.isNotBlank() && dto.showLogo }?.let { scheduleLogoDownload(it, LOGO_FILE) }
    }

    suspend fun receiptBranding(): ReceiptBrandingDto? {
        val raw = session.receiptJsonBlocking() ?: return null
        // Stored JSON that no longer decodes gives null instead of throwing.
        return runCatching { json.decodeFromString(ReceiptBrandingDto.serializer(), raw) }.getOrNull()
    }

    fun receiptLogo(): Bitmap? = readLogoFile(LOGO_FILE)
}
