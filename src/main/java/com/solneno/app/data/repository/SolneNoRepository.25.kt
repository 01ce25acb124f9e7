package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.OtpSentDto
import com.solneno.app.data.remote.dto.PaymentRequest
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Repository over the local DAO, the session store and the remote API. Returns [Result] wrappers.
 */
@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
    private val net: ConnectivityObserver,
    val dataVersion: StateFlow<Long>,
) {
    companion object

    /** Message shown instead of a transport error when [ConnectivityObserver] already knows the
     *  device is offline. */
    private val OFFLINE = "ইন্টারনেট নেই\nইন্টারনেট সংযোগ চালু করে আবার চেষ্টা করুন"

    // ── OFFLINE-FIRST OUTBOX ────────────────
    /** Replace the stored payload of a still-pending offline transaction, so it syncs as its
     *  revised form rather than the original, and move the local stock from the old payload to the new one. */
    internal suspend fun patchQueuedTransaction(localId: Int, body: TransactionRequest): Result<TransactionDto>? {
        // Callers pass the negated stored localId. Null means no pending row matches.
        val row = dao.pendingTransactions().firstOrNull { -it.localId.toInt() == localId } ?: return null
        // Derived when no amount is given. For example, items 2×50 with an item discount of 5 give
        // 95, and 95 − 10 + 5 VAT gives 90. A negative total is clamped to 0.
        val amount = body.amount ?: run {
            val subtotal = (body.items ?: emptyList()).sumOf { it.qty * it.price - it.discount }
            (subtotal - body.discount + body.vat).coerceAtLeast(0.0)
        }
        // Keep the row's existing idempotency key so an edited payload still deduplicates against
        // an earlier send. The body's key is used only when the row's key is blank.
        val keyed = body.copy(clientUuid = row.clientUuid.ifBlank { body.clientUuid })
        val newPayload = json.encodeToString(keyed)
        // Attempts, failure flag and error are reset so the revised payload is retried from
        // scratch.
        dao.updatePending(row.copy(payloadJson = newPayload, lastError = null, attempts = 0, failed = false,
            type = keyed.type, date = keyed.date,
            amount = amount, paid = keyed.paid ?: amount, partyName = partyNameOf(keyed.partyId)))
        // The row copy still holds the old payload, so the old stock is reverted before the new
        // payload is applied, and the net change is the difference between the two.
        revertLocalStock(row.payloadJson)
        applyLocalStock(keyed)
        // No server response exists yet, so an Error carrying the saved-offline notice is returned
        // instead of a TransactionDto.
        return Result.Error(tr("অফলাইনে সংরক্ষিত — সংযোগ এলে সিঙ্ক হবে",
                               "Saved offline — will sync when online"))
    }

    internal suspend fun dropQueuedTransaction(localId: Int) {
        val row = dao.pendingTransactions().firstOrNull { -it.localId.toInt() == localId } ?: return
        // Revert before deleting, while the payload is still readable.
        revertLocalStock(row.payloadJson)
        dao.deletePending(row)
    }

    /** Undo applyLocalStock() for a queued payload. */
    internal suspend fun revertLocalStock(payloadJson: String) {
        // A payload that cannot be decoded leaves stock unchanged.
        val body = runCatching { json.decodeFromString<TransactionRequest>(payloadJson) }.getOrNull() ?: return
        val sign = when (body.type) {
            "purchase"        -> -1.0  // had added stock
            "purchase_return" -> +1.0  // had removed stock
            "sale"            -> +1.0  // had removed stock
            "sale_return"     -> -1.0  // had added stock
            else              -> return
        }
        (body.items ?: emptyList()).forEach { item ->
            val pid = item.productId ?: return@forEach
            // Rows without a positive product id never touched stock. For example, reverting a
            // 3-unit sale adds 3.
            if (pid > 0) dao.bumpStock(pid, item.qty * sign)
        }
    }

    private fun trxLabelOf(type: String): String = when (type) {
        "sale" -> tr("বিক্রয়", "Sale"); "sale_return" -> tr("বিক্রয় ফেরত", "Sales return")
        "purchase" -> tr("ক্রয়", "Purchase"); "purchase_return" -> tr("ক্রয় ফেরত", "Purchase return")
        "payment_in" -> tr("পেমেন্ট গ্রহণ", "Payment in"); "payment_out" -> tr("পেমেন্ট প্রদান", "Payment out")
        "expense" -> tr("খরচ", "Expense"); "income" -> tr("আয়", "Income")
        else -> type
    }

    // ── STANDALONE PAYMENTS (offline-first) ──
    /** Record a payment. Mints the idempotency key once; when offline the payment is saved to the
     *  outbox, otherwise it goes to the server. */
    suspend fun collectPayment(body: PaymentRequest): Result<TransactionDto> {
        // An existing non-blank key is reused, so resending the same request cannot create a
        // duplicate.
        val withUuid = body.copy(clientUuid = body.clientUuid?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString())
        return queueable(
            block = { api.collectPayment(withUuid) },
            type = "payment",
            label = tr("${trxLabelOf(withUuid.type)} — ${toBdt(withUuid.amount)}",
                       "${trxLabelOf(withUuid.type)} — ${withUuid.amount}"),
            serialize = { json.encodeToString(it) },
            payload = withUuid,
            offlineMessage = tr("ইন্টারনেট নেই — পেমেন্ট সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — payment saved, will sync when online"),
        )
    }

    // ── REGISTRATION (pre-account flow) ───
    suspend fun sendRegistrationOtp(email: String): Result<OtpSentDto> {
        if (!net.isOnlineNow()) return Result.Error(OFFLINE)
        return call { api.sendRegistrationOtp(shop.ui.models.RegisterOtpRequest(email)) }
    }

    // ── CONDITIONAL REFRESH ───────────────
    /** Cheapest possible resume refresh: only re-hydrate when the server's data-version changed.
     *  Skipped entirely (no network) if a hydrate ran very recently. */
    suspend fun refreshIfRemoteChanged(): Result<Int> {
        // A missing token is also reported as offline.
        if (!net.isOnlineNow() || session.tokenFast() == null) return Result.Error(OFFLINE)
        if (session.lastHydrateAge() < 90_000) return Result.Success(0)   // just hydrated — skip the version check
        val v = call { api.bootstrap() }
        if (v is Result.Success) {
            val remote = v.data.version
            if (remote != session.dataVersion()) {
                val h = hydrate()
                // The version is stored only after a successful hydrate, so a failed hydrate is
                // retried on the next check.
                if (h is Result.Success) session.saveDataVersion(remote)
                return h
            }
            return Result.Success(0)          // unchanged — no re-download
        }
        return if (v is Result.Error) v else error("unreachable")
    }

}
