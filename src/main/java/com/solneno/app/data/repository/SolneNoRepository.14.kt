package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.ProductEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.PartyQrResultDto
import com.solneno.app.ui.theme.tr
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException

@Singleton
class SolneNoRepository @Inject constructor(
    internal val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    @ApplicationContext private val context: Context
) {

    // ── Parties ──────────────────────────────────────────────────────────────

    /** Downloads a party statement as an .xlsx file into the app cache. */
    suspend fun downloadStatement(id: Int, days: Int): Result<File> = try {
        val body = api.downloadStatement(id, days, "xlsx")
        // internal cache dir
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        // The name depends only on id and days, so a repeat download overwrites the earlier file.
        val file = File(dir, "statement-$id-$days.xlsx")
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        Result.Success(file)
    } catch (e: HttpException) {
        Result.Error(when (e.code()) {
            401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
            402 -> tr("Excel পেইড প্ল্যানে — PDF-টি তবুও কাজ করবে",
                "Excel needs a paid plan — the PDF will still work")
            403 -> forbiddenMessage(e)
            else -> tr("ডাউনলোড যায়নি (${e.code()})", "Download failed (${e.code()})")
        })
    } catch (e: IOException) {
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        Result.Error(e.message ?: tr("ডাউনলোড যায়নি", "Download failed"))
    }

    /**
     * Resolves a party QR code through the server. When offline, the party id
     * is read from the code itself (`<prefix><business>/<party>/<token>`) and
     * looked up in the device-cached party list.
     */
    suspend fun resolvePartyQr(code: String): Result<PartyQrResultDto> {
        val online = call { api.resolvePartyQr(code) }
        // Only the offline error falls back to the device lookup; any other server error is
        // returned unchanged, so a rejected code is never resolved from the local cache.
        if (online is Result.Success || (online as Result.Error).message != OFFLINE) return online
        val pid = partyIdFromQr(code) ?: return Result.Error(
            tr("QR মেলেনি — এই দোকানের স্লিপ কি না দেখুন",
                "QR didn't match — check if it's this shop's slip"))
        // Without a stored business id, the original offline error is returned.
        val bid = session.businessIdBlocking() ?: return online
        val p = dao.partiesOnce(bid).firstOrNull { it.id == pid } ?: return Result.Error(
            tr("অফলাইন — এই গ্রাহক ডিভাইসে নেই",
                "Offline — this customer is not on the device"))
        return Result.Success(PartyQrResultDto(p.id, p.name, p.phone, p.type, p.balance))
    }

    /** `<prefix><business>/<party>/<token>` → party id, only if it's this business. */
    internal suspend fun partyIdFromQr(code: String): Int? {
        if (!code.startsWith(PARTY_QR_PREFIX)) return null
        val parts = code.removePrefix(PARTY_QR_PREFIX).split("/")
        // The code must be exactly business/party/token; the token is not checked on this offline
        // path.
        if (parts.size != 3) return null
        val biz = parts[0].toIntOrNull() ?: return null
        // A code for another business, or no stored business id, gives null and is reported as not
        // matching.
        if (biz != session.businessIdBlocking()) return null
        return parts[1].toIntOrNull()
    }

    /** Deletes a party. A not-yet-synced party (negative id) only drops its
     *  queued record; otherwise the delete is queued and, on success, the
     *  cached party row is removed. */
    suspend fun deleteParty(id: Int): Result<Unit> {
        // A negative id never reached the server, so no delete call is made and only its queued
        // record is dropped.
        if (id < 0) {
            dropQueuedRecord(id)
            return Result.Success(Unit)
        }
        val done = queueable(
            call = { api.deleteParty(id) },
            opKind = "party_delete", route = tr("মুছে ফেলা — পার্টি #$id", "Delete — party #$id"),
            bodyJson = { "{}" }, result = Unit,
            offlineMsg = tr("মুছে ফেলা হয়েছে — কিছুক্ষণেই সিঙ্ক হবে",
                "Deleted — syncing shortly"),
            localPartyId = id, cancelOnAck = true)
        // The cached row is removed only on a successful result, and only when a business id is
        // stored.
        if (done is Result.Success) {
            session.businessIdBlocking()?.let { dao.deletePartiesByIds(listOf(id), it) }
        }
        return done
    }

    // ── Products ─────────────────────────────────────────────────────────────

    fun cachedProducts(bid: Int): Flow<List<ProductEntity>> = dao.products(bid)
}
