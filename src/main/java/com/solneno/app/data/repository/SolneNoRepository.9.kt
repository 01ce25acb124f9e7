package com.solneno.app.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ForgotPasswordData
import com.solneno.app.data.remote.dto.ForgotPasswordReq
import com.solneno.app.data.remote.dto.ResetPasswordReq
import com.solneno.app.data.remote.dto.VerifyCodeData
import com.solneno.app.data.remote.dto.VerifyCodeReq
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val json: Json,
    @ApplicationContext private val context: Context,
) {

    private val OFFLINE = tr("ইন্টারনেট সংযোগ নেই", "No internet connection")

    // Reads an image from a content URI; large ones are downscaled and re-encoded as JPEG.
    private fun imageBytes(uriString: String?): Pair<ByteArray, String>? {
        if (uriString.isNullOrBlank()) return null
        val uri = Uri.parse(uriString)
        val cr = context.contentResolver
        // A missing type is treated as JPEG. Any type not listed, such as GIF, is rejected.
        val mime = when (cr.getType(uri)) {
            "image/png" -> "image/png"
            "image/jpeg", "image/jpg", null -> "image/jpeg"
            "image/webp" -> "image/webp"
            else -> error("unsupported image type")   // GIF/ছবি-নয়
        }
        val raw = cr.openInputStream(uri)?.use { it.readBytes() } ?: error("image stream unavailable")
        // An empty stream is rejected before any size check or decoding.
        if (raw.isEmpty()) error("invalid image size")

        // Compress large images (>700KB) before upload
        var bytes = if (raw.size <= 700 * 1024) raw else {
            // This pass reads only the dimensions and allocates no pixels. If the bytes are
            // undecodable, the loop below does not run, and the full decode then fails.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(raw, 0, raw.size, opts)
            var sampleSize = 1
            // Doubles the sample size while halving again would keep either side at or above 1600.
            // For example, 4000×3000 gives 2, so it decodes at about 2000×1500.
            while (opts.outWidth / (sampleSize * 2) >= 1600 || opts.outHeight / (sampleSize * 2) >= 1600) {
                sampleSize *= 2
            }
            val sampledOpts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            val sampled = BitmapFactory.decodeByteArray(raw, 0, raw.size, sampledOpts)
                ?: error("image decode failed")
            // Caps the longest side at 1600. In the 2000×1500 case, the scale is 0.8, giving
            // 1600×1200. Sides are kept at least 1 pixel.
            val scale = minOf(1f, 1600f / maxOf(sampled.width, sampled.height))
            val scaled = if (scale < 1f) Bitmap.createScaledBitmap(sampled, (sampled.width * scale).toInt().coerceAtLeast(1), (sampled.height * scale).toInt().coerceAtLeast(1), true) else sampled
            val stream = java.io.ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, stream)
            val compressed = stream.toByteArray()
            // Recycles `scaled` only when it is a separate bitmap, so `sampled` is never recycled
            // twice.
            if (scaled != sampled) scaled.recycle()
            sampled.recycle()
            compressed
        }

        // The large-image path always re-encodes as JPEG, so PNG and WebP sources over 700 KiB are
        // labelled JPEG. Smaller ones keep their detected type.
        val finalMime = if (raw.size > 700 * 1024) "image/jpeg" else mime
        // The result must be non-empty and at most 8 MiB.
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

    suspend fun importPdf(bytes: ByteArray, fileName: String, type: String): Result<com.solneno.app.data.remote.dto.PdfImportResult> = try {
        // Forces a `.pdf` name. A blank name becomes `import.pdf`.
        val safeName = if (fileName.endsWith(".pdf", ignoreCase = true)) fileName else "${fileName.ifBlank { "import" }}.pdf"
        val filePart = MultipartBody.Part.createFormData(
            "file", safeName,
            bytes.toRequestBody("application/pdf".toMediaType()),
        )
        val typePart = type.toRequestBody("text/plain".toMediaType())
        val data = json.decodeFromString<com.solneno.app.data.remote.dto.PdfImportResult>(api.importPdf(filePart, typePart).string())
        // A parsed reply with `ok` false is an error. The server's message is used when present.
        if (data.ok) Result.Success(data) else Result.Error(data.message ?: tr("পিডিএফ পড়া গেল না", "Could not read the PDF"))
    } catch (e: retrofit2.HttpException) {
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
            // A 404 is read as the server lacking this endpoint.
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

    companion object

}
