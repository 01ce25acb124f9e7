package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.JsonCacheEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.NotificationList
import com.solneno.app.data.remote.dto.QrClaimDto
import com.solneno.app.ui.theme.tr
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

// This file shows part of the SolneNoRepository class: the notification list with its cache and
// recent-date filter, the QR login claim, and the mark-as-read actions. It uses these members,
// declared elsewhere in the class:
//   suspend fun <T> call(block: suspend () -> ApiResponse<T>): Result<T>
//   suspend fun <T> cached(key: String, strategy: KSerializer<T>, block: suspend () -> ApiResponse<T>): Result<T>
//   suspend fun queueable(block, type: String, label: String, body: (T) -> String, payload: T, key: String, id: Int, replace: Boolean): Result<Unit>
@Singleton
class SolneNoRepository @Inject constructor(
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
) {
    companion object {
        const val CACHE_RETENTION_LIMIT = 30
        private const val CACHE_RETENTION_DAYS = 30L
    }

    suspend fun notifications(): Result<NotificationList> {
        val loaded = cached("notifications", NotificationList.serializer()) { notificationsRequest() }
        if (loaded !is Result.Success) return loaded
        // Locale.US keeps the digits ASCII so the ISO strings compare in date order. 30 days is 30
        // × 86,400,000 = 2,592,000,000 ms back, in the device's default time zone.
        val cutoff = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(Date(System.currentTimeMillis() - CACHE_RETENTION_DAYS * 24L * 60L * 60L * 1000L))
        // Only the first 10 characters (yyyy-MM-dd) are compared. A null createdAt becomes "",
        // which sorts below any cutoff, so that item is dropped. At most 30 items remain, in their
        // original order.
        val recent = loaded.data.items
            .filter { it.createdAt.orEmpty().take(10) >= cutoff }
            .take(CACHE_RETENTION_LIMIT)
        // Nothing was dropped: keep the cached result as it is
        if (recent.size == loaded.data.items.size) return loaded
        // With no business in the session, the trimmed list is cached under business 0.
        val businessId = session.businessIdBlocking() ?: 0
        // A failed cache rewrite is swallowed, so the caller still gets the trimmed list.
        runCatching {
            dao.putJson(
                JsonCacheEntity(
                    cacheKey = "$businessId:notifications",
                    businessId = businessId,
                    payload = json.encodeToString(
                        NotificationList.serializer(),
                        loaded.data.copy(items = recent),
                    ),
                ),
            )
        }
        return Result.Success(loaded.data.copy(items = recent))
    }

    suspend fun markNotificationRead(id: Int): Result<Unit> =
        queueable({ markNotificationReadRequest(id) }, "notification_read", tr("নোটিফিকেশন পঠিত", "Mark notification read"), { "{}" }, Unit, "", id)

    suspend fun markAllNotificationsRead(): Result<Unit> =
        queueable({ markAllNotificationsReadRequest() }, "notification_read_all", tr("সব নোটিফিকেশন পঠিত", "Mark all read"), { "{}" }, Unit, "")

    suspend fun claimQrLogin(token: String): Result<QrClaimDto> =
        call { this.claimQrLoginRequest(token) }
}
