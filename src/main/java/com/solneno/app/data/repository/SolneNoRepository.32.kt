package com.solneno.app.data.repository

import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.AddStaffRequest
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.DeletePreviewData
import com.solneno.app.data.remote.dto.ForecastDto
import com.solneno.app.data.remote.dto.ForecastOrderRequest
import com.solneno.app.data.remote.dto.MeData
import com.solneno.app.data.remote.dto.ProfileUpdateRequest
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.data.remote.dto.StockTransferDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.UserDto
import com.solneno.app.data.remote.dto.WarehouseStockDto
import com.solneno.app.data.remote.dto.WarehouseTransferItem
import com.solneno.app.data.remote.dto.WarehouseTransferRequest
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.util.UUID
import javax.inject.Singleton

/**
 * SolneNo data layer: API calls wrapped into [Result], with cached reads
 * and writes that are saved for later sync when there is no connection.
 */
@Singleton
class SolneNoRepository private constructor(
    private val session: SessionStore,
    private val json: Json,
) {

    // ── Warehouse / Forecast Order ───────────────────────────────────────
    /** Cached read, keyed per warehouse (0 when none is given). */
    suspend fun warehouseStock(warehouseId: Int?): Result<List<WarehouseStockDto>> =
        cached("wh-stock:${warehouseId ?: 0}", ListSerializer(WarehouseStockDto.serializer())) {
            // A null id and an id of 0 share the same cache key, "wh-stock:0".
            api.warehouseStock(warehouseId)
        }

    suspend fun transferWarehouse(body: WarehouseTransferRequest): Result<StockTransferDto> {
        // A blank client id is replaced so the live call and any saved copy carry the same id; a
        // caller's own id is kept as given.
        val request = if (body.clientUuid.isNullOrBlank()) {
            body.copy(clientUuid = UUID.randomUUID().toString())
        } else {
            body
        }
        // The same request object is both sent and encoded, so a saved transfer repeats exactly
        // what was attempted.
        return queueable(
            { api.transferWarehouse(request) },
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
        // Each call gets a fresh id, so calling twice makes two separate orders, not a retry of
        // one.
        val request = ForecastOrderRequest(partyId, items, draft, UUID.randomUUID().toString())
        return queueable(
            { api.forecastOrder(request) },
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

    /**
     * Same rule as transfers: a missing or blank client id is generated here, and a given one is
     * reused.
     */
    suspend fun addStaff(body: AddStaffRequest): Result<StaffDto> {
        val request = if (body.clientUuid.isNullOrBlank()) {
            body.copy(clientUuid = UUID.randomUUID().toString())
        } else {
            body
        }
        return queueable(
            { api.addStaff(request) },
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

    /**
     * The id goes as a separate argument, so the saved body is only an empty JSON object.
     */
    suspend fun removeStaff(id: Int): Result<Unit> =
        queueable(
            { api.removeStaff(id) },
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
        // A blank name is skipped so it never overwrites the name already in the session.
        if (result is Result.Success && result.data.name.isNotBlank()) {
            session.setBusiness(result.data.id, result.data.name)
        }
        return result
    }

    suspend fun updateProfile(name: String, phone: String?, email: String?): Result<UserDto> {
        // Each field is trimmed, and a blank result becomes null; "  " becomes null, " ab "
        // becomes "ab".
        val body = ProfileUpdateRequest(
            name.trim().ifBlank { null },
            phone?.trim()?.ifBlank { null },
            email?.trim()?.ifBlank { null },
        )
        // The trimmed body is the one sent and the one saved for later sync.
        val result = queueable(
            { api.updateProfile(body) },
            "profile_edit",
            tr("প্রোফাইল হালনাগাদ", "Profile update"),
            { json.encodeToString(ProfileUpdateRequest.serializer(), it) },
            body,
            tr(
                "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — change saved, will sync when online",
            ),
        )
        // The session name changes only on success with a non-blank name, so a failure leaves the
        // old name in place.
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
        val result = call { api.deleteAccount(confirmName) }
        // The session is cleared only after the server confirms; on any error the user stays
        // signed in.
        if (result is Result.Success) {
            session.clear()
        }
        return result
    }

    /** Read-only summary of what deleting the account removes. */
    suspend fun deletePreview(): Result<DeletePreviewData> = call { api.deletePreview() }

    // ── Avatar ───────────────────────────────────────────────────────────
    suspend fun uploadAvatar(uriString: String): Result<Unit> {
        // Any failure while reading the image becomes an error result here, so no exception
        // reaches the caller and no upload is tried.
        val part = runCatching { imagePart(uriString, "file", "avatar.jpg") }.getOrNull()
            ?: return Result.Error(
                tr(
                    "\u099b\u09ac\u09bf \u09aa\u09a1\u09bc\u09be \u0997\u09c7\u09b2 \u09a8\u09be",
                    "Could not read the image",
                ),
            )
        // Upload goes through a plain call, never a queue, so it fails at once when offline.
        return call { api.uploadAvatar(part) }
    }

    // ── Categories ───────────────────────────────────────────────────────
    suspend fun businessCategories(): Result<List<String>> = call { api.businessCategories() }

    companion object
}
