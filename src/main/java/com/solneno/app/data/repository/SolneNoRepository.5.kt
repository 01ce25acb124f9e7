package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.JsonCacheEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import retrofit2.HttpException

@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
    @ApplicationContext private val context: Context,
) {
    // Error message used for network failures; cached() compares against it to fall back to the offline cache.
    private val OFFLINE = tr("ইন্টারনেট সংযোগ নেই", "No internet connection")

    companion object

    // ── Generic IO wrapper ──
    private suspend fun <T> call(block: suspend () -> ApiResponse<T>): Result<T> = try {
        val body = block()
        // A successful body with null data is still treated as an error.
        if (body.success && body.data != null) {
            Result.Success(body.data)
        } else {
            Result.Error(body.message.ifBlank { tr("কিছু একটা সমস্যা হয়েছে", "Something went wrong") })
        }
    } catch (e: HttpException) {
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
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        Result.Error(e.message ?: tr("অজানা ত্রুটি", "Unknown error"))
    }

    /** Milliseconds since the last cache write; Long.MAX_VALUE if there is no business or no cache yet. */
    suspend fun cacheAge(): Long {
        val slug = session.businessIdBlocking() ?: return Long.MAX_VALUE
        val last = dao.lastCacheAt(slug) ?: return Long.MAX_VALUE
        // A write at 1,000 ms read at 4,500 ms gives 3,500.
        return System.currentTimeMillis() - last
    }

    suspend fun cachedPages(): Int = dao.jsonCount(session.businessIdBlocking() ?: 0)

    /** Cache-first JSON get: fetch -> cache on success; on a network failure
     *  transparently fall back to the last cached payload (offline read). */
    private suspend fun <T> cached(key: String, strategy: KSerializer<T>, block: suspend () -> ApiResponse<T>): Result<T> {
        val bid = session.businessIdBlocking() ?: 0
        // With no business the id is 0, so keys look like "0:app-config".
        val full = "$bid:$key"   // tenant-namespaced key
        val result = call(block)
        if (result is Result.Success) {
            // A failed cache write is ignored; the fresh result is still returned.
            runCatching {
                dao.putJson(JsonCacheEntity(full, bid, json.encodeToString(strategy, result.data)))
            }
            return result
        }
        val err = (result as Result.Error).message
        // Equality on the message text means only the IOException path, or any message with the
        // same text, falls back to the cache; auth and server errors pass through.
        if (err != OFFLINE) return result              // show real server errors (auth, etc.)
        val row = dao.getJson(full) ?: return result
        // An undecodable cached payload returns the original offline error instead of throwing.
        return runCatching { Result.Success(json.decodeFromString(strategy, row.payloadJson)) }.getOrElse { result }
    }

    /**
     * Business config, read through the offline cache. On success the site-wide branding
     * cache is refreshed from it.
     */
    suspend fun appConfig(): Result<AppConfigDto> {
        val result = cached("app-config", AppConfigDto.serializer()) { api.appConfig(com.solneno.app.data.session.SupportImpersonation.targetSlug) }
        // A Success served from the offline cache also refreshes branding, so branding can be
        // rewritten from stale data.
        if (result is Result.Success) cacheSiteBranding(result.data)
        return result
    }

    // Sidecar file next to a stored logo, named after it with a ".url" suffix.
    private fun logoSidecar(fileName: String) = File(context.filesDir, "$fileName.url")

}
