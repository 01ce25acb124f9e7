package com.solneno.app.data.repository

import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.CategoryRequest
import com.solneno.app.data.remote.dto.NameRequest
import com.solneno.app.data.remote.dto.OfflinePaymentDto
import com.solneno.app.data.remote.dto.OfflineSyncRequest
import com.solneno.app.data.remote.dto.OfflineSyncResponse
import com.solneno.app.data.remote.dto.PrinterDto
import com.solneno.app.data.remote.dto.PrinterRequest
import com.solneno.app.data.remote.dto.QueuedPaymentDto
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import java.io.IOException
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import retrofit2.HttpException

@Singleton
class SolneNoRepository(
    private val api: SolneNoApi,
    private val json: Json,
) {
    /**
     * Shown whenever a call fails with an IOException instead of an HTTP status.
     */
    private val OFFLINE: String =
        "ইন্টারনেট নেই — আপনার ইন্টারনেট সংযোগ পরীক্ষা করে আবার চেষ্টা করুন"

    suspend fun printers(): Result<List<PrinterDto>> =
        cached("printers", ListSerializer(PrinterDto.serializer())) { api.printers() }

    suspend fun savePrinter(body: PrinterRequest): Result<PrinterDto> =
        queueable(
            block = { api.savePrinter(body) },
            kind = "printer_save",
            title = tr("প্রিন্টার সেটিং", "Printer setting"),
            encode = { json.encodeToString(PrinterRequest.serializer(), it) },
            body = body,
            message = tr(
                "ইন্টারনেট নেই — সেটিং সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — setting saved, will sync when online",
            ),
        )

    /** প্রিন্টার রিমুভ — payload "{}"। */
    suspend fun deletePrinter(id: Int): Result<Unit> =
        queueable(
            block = { api.deletePrinter(id) },
            kind = "printer_delete",
            title = tr("প্রিন্টার মোছা — #${bnNum(id)}", "Delete printer — #$id"),
            encode = { "{}" },
            body = Unit,
            message = tr(
                "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — deletion saved, will sync when online",
            ),
            tempId = id,
        )

    suspend fun syncOfflinePayments(items: List<OfflinePaymentDto>): Result<OfflineSyncResponse> =
        call { api.syncOfflinePayments(OfflineSyncRequest(items)) }

    suspend fun queuedPayments(): Result<List<QueuedPaymentDto>> =
        call { api.queuedPayments() }

    /** Runs a call whose response body carries no data; only `success`/`message` matter. */
    internal suspend fun callOk(block: suspend () -> ApiResponse<*>): Result<Unit> =
        try {
            val response = block()
            if (response.success) {
                Result.Success(Unit)
            } else {
                // A blank server message is replaced by a generic one so the user never sees an
                // empty error.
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
            // Network-level failures, as opposed to HTTP error statuses, all map to the shared
            // offline message.
            Result.Error(OFFLINE)
        } catch (e: Exception) {
            Result.Error(e.message ?: tr("অজানা ত্রুটি", "Unknown error"))
        }

    suspend fun createCategory(s: String, type: String = "product"): Result<CategoryDto> =
        queueable(
            block = { api.createCategory(CategoryRequest(s, type)) },
            kind = "category",
            title = s,
            encode = { json.encodeToString(CategoryRequest.serializer(), it) },
            body = CategoryRequest(s, type),
            message = tr(
                "ইন্টারনেট নেই — ক্যাটাগরি সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — category saved, will sync when online",
            ),
        )

    /** A negative [id] is a category still waiting in the offline queue. */
    suspend fun updateCategory(id: Int, s: String): Result<CategoryDto> =
        if (id < 0) {
            // অপেক্ষমাণ ক্যাটাগরির পুনঃনামকরণ = এর মূল POST payload নতুন name দিয়ে প্যাচ,
            // তাই সিঙ্কে একটাই ক্রিয়েট যায় (আলাদা PUT নেই)।
            val payload = json.encodeToString(CategoryRequest.serializer(), CategoryRequest(s, "product"))
            // A null result means no queued record matched this id, which is reported as the
            // pending category being gone.
            patchQueuedRecord(id, payload, s)
                ?: Result.Error(
                    tr(
                        "অপেক্ষমাণ ক্যাটাগরিটি আর নেই",
                        "The pending category no longer exists",
                    ),
                )
        } else {
            // Only non-negative ids reach here; the id is kept as tempId alongside the queued
            // rename.
            queueable(
                block = { api.renameCategory(id, NameRequest(s)) },
                kind = "category_edit",
                title = s,
                encode = { json.encodeToString(NameRequest.serializer(), NameRequest(s)) },
                body = NameRequest(s),
                message = tr(
                    "ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                    "No internet — change saved, will sync when online",
                ),
                tempId = id,
            )
        }

    /** A negative [id] is a category still waiting in the offline queue. */
    suspend fun deleteCategory(id: Int): Result<Unit> =
        if (id < 0) {
            // অপেক্ষমাণ ক্যাটাগরি সার্ভারে নেই, তাই শুধু স্থানীয় সারিটা মুছে ফেলা হয়।
            dropQueuedRecord(id)
            // Reports success whether or not a queued record with this id was actually found.
            Result.Success(Unit)
        } else {
            queueable(
                block = { api.deleteCategory(id) },
                kind = "category_delete",
                title = tr("মুছে ফেলা — ক্যাটাগরি #${bnNum(id)}", "Delete — category #$id"),
                encode = { "{}" },
                body = Unit,
                message = tr(
                    "ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                    "No internet — deletion saved, will sync when online",
                ),
                tempId = id,
            )
        }

    /** Server brands, preceded by brands still waiting in the offline queue. */
    suspend fun brands(): Result<List<BrandDto>> {
        val res = cached("brands", ListSerializer(BrandDto.serializer())) { api.brands() }
        // Pending brands are merged only into a successful result; an error is passed through
        // without them.
        if (res !is Result.Success) return res
        // A queued payload that fails to decode as NameRequest is dropped from the list rather
        // than failing the whole call; the entry's tempId stands in for the server id.
        val queued = pendingKind("brand").map { entity ->
            runCatching { json.decodeFromString(NameRequest.serializer(), entity.payloadJson) }
                .getOrNull()
                ?.let { BrandDto(entity.tempId, it.name) }
        }.filterNotNull()
        // Pending brands come first, so entries waiting in the offline queue sit above server
        // data; when none decode, the original result object is returned unchanged.
        return if (queued.isNotEmpty()) Result.Success(queued + res.data) else res
    }

    suspend fun createBrand(s: String): Result<BrandDto> =
        queueable(
            block = { api.createBrand(NameRequest(s)) },
            kind = "brand",
            title = s,
            encode = { json.encodeToString(NameRequest.serializer(), it) },
            body = NameRequest(s),
            message = tr(
                "ইন্টারনেট নেই — ব্র্যান্ড সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                "No internet — brand saved, will sync when online",
            ),
        )

    companion object
}
