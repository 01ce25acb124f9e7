package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.AuthApi
import com.solneno.app.data.remote.dto.AuthData
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val authApi: AuthApi,
    private val session: SessionStore,
    @ApplicationContext private val context: Context,
) {
    /**
     * The download and businessLogo() must use this same file name.
     */
    private val BIZ_LOGO_FILE = "biz_logo.png"

    companion object

    // ── Branding refresh ──
    // Looks up the current business and caches its receipt branding and logo.

    suspend fun refreshBranding() {
        val bizId = session.businessIdBlocking() ?: return
        // A failed fetch, or a business missing from the list, leaves the cached branding
        // untouched.
        val body = (call { api.getBusinesses() } as? Result.Success)?.data ?: return
        val biz = body.firstOrNull { it.id == bizId } ?: return
        biz.receipt?.let { cacheReceiptBranding(it) }
        // With a blank logo URL, any logo file already on disk is kept.
        if (!biz.logoUrl.isNullOrBlank()) scheduleLogoDownload(biz.logoUrl, BIZ_LOGO_FILE)
    }

    fun businessLogo(): android.graphics.Bitmap? {
        val f = java.io.File(context.filesDir, BIZ_LOGO_FILE)
        if (!f.exists()) return null
        // An unreadable file yields null instead of throwing.
        return runCatching { android.graphics.BitmapFactory.decodeFile(f.absolutePath) }.getOrNull()
    }

    /** Server root, without the trailing slash and the API path. */
    fun serverBaseUrl(): String = "https://ledger.example/api/v1/".trimEnd('/').removeSuffix("/api/v1")

    /** Save the halkhata settings on the current business, keeping its name. */
    suspend fun saveHalkhata(date: String, style: String): Result<BusinessDto> {
        val bizId = session.businessIdBlocking()
        val list = (call { api.getBusinesses() } as? Result.Success)?.data
        // If the lookup fails or no business matches, the name falls back to the stored session
        // name, and then to "".
        val existing = list?.firstOrNull { it.id == bizId }
        val body = com.solneno.app.data.remote.dto.BusinessUpdateRequest(
            name = existing?.name ?: session.businessNameBlocking().orEmpty(),
            defaultCalendar = date,
            moneyStyle = style,
        )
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
        val result = if (ownerPhotoUri.isNullOrBlank() && shopPhotoUri.isNullOrBlank()) {
            call {
                authApi.register(
                    ownerName = ownerName, phone = phone, email = email, password = password,
                    bizName = businessName, category = category, address = address, city = city,
                    area = area, latitude = latitude, longitude = longitude, otpCode = otpCode,
                )
            }
        } else {
            val parts = try {
                // Reading the images runs off the caller's thread. Any read failure returns an
                // error before the server is called.
                withContext(Dispatchers.IO) { registerParts(ownerPhotoUri, shopPhotoUri) }
            } catch (_: Exception) {
                return Result.Error(tr("\u099b\u09ac\u09bf \u09aa\u09a1\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u0986\u09ac\u09be\u09b0 \u099b\u09ac\u09bf \u09ac\u09be\u099b\u09c1\u09a8", "Couldn't read the image \u2014 pick another"))
            }
            call {
                authApi.registerFull(
                    ownerName = ownerName, phone = phone, email = email, password = password,
                    bizName = businessName, category = category, address = address, city = city,
                    area = area, latitude = latitude, longitude = longitude, otpCode = otpCode,
                    ownerPhoto = parts.ownerPhoto, shopBanner = parts.shopBanner,
                )
            }
        }
        // The session is only saved on success. A response without a business stores a null id and
        // name.
        if (result is Result.Success) {
            session.save(
                token = result.data.token,
                ownerName = result.data.user.name,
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
        fun putText(k: String, v: String?) {
            // Null, empty or whitespace-only values are left out of the map entirely.
            if (!v.isNullOrBlank()) put(k, v.toRequestBody("text/plain".toMediaType()))
        }
        putText("name", ownerName); putText("phone", phone); putText("email", email)
        putText("password", password); putText("business_name", businessName); putText("category", category)
        putText("address", address); putText("city", city); putText("area", area)
        // A Double's text is never blank, so a non-null coordinate is always sent, for example
        // 23.81 as "23.81".
        latitude?.let { putText("latitude", it.toString()) }
        longitude?.let { putText("longitude", it.toString()) }
        putText("otp_code", otpCode)
    }

    // ── Multipart helpers ────────────────────────────────────────────────

    /** Turn an image URI into a multipart part, or null if it can't be read. */
    internal fun imagePart(uriString: String, field: String, fallbackName: String): okhttp3.MultipartBody.Part? {
        val (bytes, mime) = imageBytes(uriString) ?: return null
        // The extension comes from the MIME subtype, and "jpeg" becomes "jpg". For example,
        // "image/png" gives "png", "image/jpeg" gives "jpg", and a type with no slash falls back
        // to "jpg". The base of fallbackName is kept, so "shop.png" sent as image/jpeg is named
        // "shop.jpg".
        val ext = mime.substringAfter('/', "jpeg").let { if (it == "jpeg") "jpg" else it }
        return okhttp3.MultipartBody.Part.createFormData(
            field, "${fallbackName.substringBeforeLast('.')}.$ext", bytes.toRequestBody(mime.toMediaType()),
        )
    }

}
