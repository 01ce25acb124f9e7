package com.solneno.app.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.PayMethodDto
import com.solneno.app.data.remote.dto.SiteBrandingDto
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val session: SessionStore,
    private val json: Json,
    private val warmupScope: CoroutineScope
) {
    internal val SITE_LOGO = "site-logo.png"
    private val logoMutex = Mutex()

    /**
     * Make sure the asset at [url] is cached at filesDir/[fileName] — keyed by URL, so
     * a changed backend asset re-downloads instead of serving the old file it would find
     * if it only checked `exists()`. The mutex keeps concurrent downloads from writing the
     * same file at once.
     */
    internal suspend fun ensureLogo(url: String, fileName: String): Boolean = logoMutex.withLock {
        // Both sides of the cache check are trimmed, so surrounding whitespace in the URL doesn't
        // force a re-download.
        val target = url.trim()
        val file = File(context.filesDir, fileName)
        // A missing or unreadable sidecar gives null, which never equals the target, so the logo
        // is fetched again.
        val cached = runCatching { logoSidecar(fileName).readText().trim() }.getOrNull()
        if (file.exists() && cached == target) return@withLock true
        runCatching {
            val conn = URL(target).openConnection()
            conn.connectTimeout = 5_000
            conn.setRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Mobile Safari/537.36 SolneNo-Android/1.0"
            )
            conn.readTimeout = 8_000
            conn.useCaches = true
            val bytes = conn.getInputStream().use { it.readBytes() }
            // Bytes that don't decode as an image return false and leave the existing file and
            // sidecar untouched.
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@runCatching false
            val tmp = File(context.filesDir, "$fileName.tmp")
            // Whatever format was downloaded is stored as PNG, which is lossless, so the quality
            // argument has no effect.
            tmp.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // If the rename fails, the bitmap is written straight over the target and the temp
            // file is removed.
            if (!tmp.renameTo(file)) {
                file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                tmp.delete()
            }
            // The sidecar is written only after the image is in place, so a failed download or
            // write leaves the old URL recorded and the next call retries.
            logoSidecar(fileName).writeText(target)
            true
        }.getOrDefault(false)
    }

    /** Downloads the logo in the background; the caller does not wait for it. */
    private fun scheduleLogoDownload(url: String, fileName: String) {
        warmupScope.launch { ensureLogo(url, fileName) }
    }

    /** Persist the fetched config so branding/payment methods resolve from the local cache. */
    internal suspend fun cacheSiteBranding(cfg: AppConfigDto) {
        // Save failures are swallowed, and the logo download is still scheduled afterwards.
        runCatching {
            session.saveAppConfig(json.encodeToString(AppConfigDto.serializer(), cfg))
            session.saveBrand(json.encodeToString(SiteBrandingDto.serializer(), cfg.branding))
            session.savePayMethods(json.encodeToString(ListSerializer(PayMethodDto.serializer()), cfg.paymentMethods))
        }
        // A null or blank logo URL schedules nothing, and any previously cached logo file stays.
        cfg.branding.logoUrl?.takeIf { it.isNotBlank() }?.let { scheduleLogoDownload(it, SITE_LOGO) }
    }

    suspend fun siteBranding(): SiteBrandingDto =
        session.brandJsonBlocking()?.let {
            // Cached JSON that won't decode yields default branding instead of throwing.
            runCatching { json.decodeFromString(SiteBrandingDto.serializer(), it) }.getOrElse { SiteBrandingDto() }
        } ?: SiteBrandingDto()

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

    internal fun readLogoFile(fileName: String): Bitmap? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null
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

}
