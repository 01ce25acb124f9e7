package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.FavoriteEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.AvailableWidgetsDto
import com.solneno.app.data.remote.dto.DashboardConfigDto
import com.solneno.app.data.remote.dto.ExportDataDto
import com.solneno.app.data.remote.dto.LayoutItem
import com.solneno.app.data.remote.dto.PresetRequest
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.SaveLayoutRequest
import com.solneno.app.data.remote.dto.VariantEditQueue
import com.solneno.app.data.remote.dto.VariantRequest
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val api: SolneNoApi,
    private val json: Json,
) {
    suspend fun toggleFavorite(productId: Int) {
        // Without a business id the toggle is silently skipped.
        val bid = session.businessIdBlocking() ?: return
        // A count above zero means the favorite exists, so it is removed; otherwise it is added
        // for the current business.
        if (dao.isFavorite(bid, productId) > 0) dao.removeFavorite(bid, productId)
        else dao.addFavorite(FavoriteEntity(bid, productId))
    }

    /** Persists the user's preferred order of favorite product ids. */
    suspend fun saveFavoriteOrder(ids: List<Int>) {
        // Ids are stored as one comma-separated string in the given order, e.g. [3, 7, 1] becomes
        // "3,7,1".
        session.saveFavOrder(ids.joinToString(","))
    }

    // ---- Dashboard config ----
    suspend fun currentBusinessId(): Int = session.businessIdBlocking() ?: 0

    /** Widget layout + data, cached per range. */
    suspend fun dashboardConfig(range: String? = null) =
        cached("dash-config:${range ?: ""}", DashboardConfigDto.serializer()) {
            // Each range gets its own cache entry, e.g. range "week" uses key "dash-config:week".
            // A null range and an empty range share the same key.
            api.getDashboardConfig(range)
        }

    /** Fetches the widgets available for the dashboard. */
    suspend fun availableWidgets() = call { api.getAvailableWidgets() }

    /** Saves the user's dashboard layout. Queues for online sync when offline. */
    suspend fun saveDashboardLayout(items: List<LayoutItem>): Result<Unit> {
        // The request is built once so the online call and the queued payload are the same object.
        val request = SaveLayoutRequest(items)
        return queueable(
            block = { api.saveDashboardLayout(request) },
            type = "dashboard_layout",
            title = tr("ড্যাশবোর্ডের সাজ", "Dashboard layout"),
            serialize = { json.encodeToString(SaveLayoutRequest.serializer(), it) },
            payload = request,
            offlineMessage = tr("ইন্টারনেট নেই — সাজ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — layout saved, will sync when online"),
        )
    }

    /** Applies a dashboard preset. Queues for online sync when offline. */
    suspend fun applyDashboardPreset(preset: String): Result<Unit> = queueable(
        block = { api.applyDashboardPreset(preset) },
        type = "dashboard_preset",
        title = tr("ড্যাশবোর্ড-প্রিসেট — $preset", "Dashboard preset — $preset"),
        serialize = { json.encodeToString(PresetRequest.serializer(), it) },
        payload = PresetRequest(preset),
        offlineMessage = tr("ইন্টারনেট নেই — প্রিসেট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — preset saved, will sync when online"),
    )

    // ---- Product variants ----
    /**
     * Adds a variant. A blank client_uuid is replaced by a fresh one, so a
     * queued replay sends the same client_uuid as the first attempt.
     */
    suspend fun addVariant(productId: Int, body: VariantRequest): Result<ProductVariantDto> {
        // The UUID is generated once, before queueable, so the live call and the queued payload
        // carry the same client_uuid. A non-blank client_uuid from the caller is kept as is.
        val withUuid = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        return queueable(
            block = { api.addVariant(productId, withUuid) },
            type = "variant",
            title = tr("ভ্যারিয়েন্ট — ${body.name}", "Variant — ${body.name}"),
            serialize = { json.encodeToString(VariantRequest.serializer(), it) },
            payload = withUuid,
            offlineMessage = tr("ইন্টারনেট নেই — ভ্যারিয়েন্ট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — variant saved, will sync when online"),
            relatedId = productId,
        )
    }

    /**
     * The queued payload wraps variantId with the body, because the request body alone does not
     * name which variant to edit. The productId travels as relatedId.
     */
    suspend fun updateVariant(productId: Int, variantId: Int, body: VariantRequest): Result<ProductVariantDto> =
        queueable(
            block = { api.updateVariant(productId, variantId, body) },
            type = "variant_edit",
            title = tr("ভ্যারিয়েন্ট সম্পাদনা — ${body.name}", "Variant edit — ${body.name}"),
            serialize = { json.encodeToString(VariantEditQueue.serializer(), it) },
            payload = VariantEditQueue(variantId, body),
            offlineMessage = tr("ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — change saved, will sync when online"),
            relatedId = productId,
        )

    /**
     * The delete payload reuses VariantEditQueue with only the variantId and no body.
     */
    suspend fun deleteVariant(productId: Int, variantId: Int): Result<Unit> = queueable(
        block = { api.deleteVariant(productId, variantId) },
        type = "variant_delete",
        title = tr("ভ্যারিয়েন্ট মোছা — #" + bnNum(variantId), "Delete variant — #$variantId"),
        serialize = { json.encodeToString(VariantEditQueue.serializer(), it) },
        payload = VariantEditQueue(variantId),
        offlineMessage = tr("ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — deletion saved, will sync when online"),
        relatedId = productId,
    )

    // ---- Report export ----
    /**
     * Fetches a report's tabular data for export. When the call fails as
     * offline, it falls back to the report's data stored on this device;
     * if there is none, an "open it online once" error is returned.
     */
    suspend fun exportReportData(report: String, from: String? = null, to: String? = null): Result<ExportDataDto> {
        val r = call { api.getExportReport(report, from, to) }
        // Only an error whose message equals OFFLINE triggers the local fallback. Server or other
        // errors skip it and are returned unchanged below.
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

}
