package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.remote.dto.ChequeDto
import com.solneno.app.data.remote.dto.ChequeStatusRequest
import com.solneno.app.data.remote.dto.PosCartDto
import com.solneno.app.data.remote.dto.PosCartPut
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ReferralAttachRequest
import com.solneno.app.data.remote.dto.ReferralDto
import com.solneno.app.data.remote.dto.TutorialDto
import com.solneno.app.data.remote.dto.WipeDataRequest
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * The single app-wide gateway to SolneNoApi; the methods report failures as a Result rather than
 * as exceptions.
 */
@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val json: Json,
    // Application context; exportReport writes into its cache directory.
    @ApplicationContext private val context: Context,
) {
    private val OFFLINE = tr(
        "ইন্টারনেট নেই — পরে আবার চেষ্টা করুন",
        "No internet — try again later",
    )

    // ── Cheques ────────────────────────────────────────────────────────

    /** Create a cheque; when offline the request is queued and synced once back online. */
    suspend fun createCheque(body: ChequeCreateRequest): Result<ChequeDto> = queueable(
        { api.createCheque(body) },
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
        { api.chequeStatus(id, ChequeStatusRequest(status)) },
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
        // The photo bytes are sent unchanged under form field "image", with a fixed file name and
        // the image/jpeg type.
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
        // The online check above is only a snapshot; a connection lost during the download still
        // ends up in the catches below.
        return try {
            val body = api.exportReport(report, format, from, to)
            // mkdirs is harmless when the folder already exists, so exports from earlier calls
            // stay in place.
            val dir = java.io.File(context.cacheDir, "exports").apply { mkdirs() }
            // Any format other than "csv" or "pdf" is saved with the xlsx extension.
            val ext = when (format) { "csv" -> "csv"; "pdf" -> "pdf"; else -> "xlsx" }
            // The name depends only on report and format, so exporting the same pair again
            // overwrites the earlier file in the cache.
            val file = java.io.File(dir, "$report.$ext")
            // Stream the response straight to disk rather than buffering it on the heap.
            body.byteStream().use { input ->
                java.io.FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            // Success is returned only after the whole body has been copied and both streams are
            // closed.
            Result.Success(file)
        } catch (e: HttpException) {
            // Codes other than 401, 402 and 403 are shown with their number, for example "Export
            // failed (500)".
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
            // Every IOException, including one raised while writing the file to disk, is shown
            // with the offline message.
            Result.Error(OFFLINE)
        } catch (e: Exception) {
            // Any other failure surfaces as an error Result instead of propagating.
            Result.Error(e.message ?: tr("এক্সপোর্ট যায়নি", "Export failed"))
        }
    }

    companion object

    private data class MultipartRegistrationParts(
        val ownerPhoto: MultipartBody.Part?,
        val shopPhoto: MultipartBody.Part?,
    )
}
