package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.data.remote.dto.BatchCreateRequest
import com.solneno.app.data.remote.dto.BatchIndexDto
import com.solneno.app.data.remote.dto.CashierDto
import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.remote.dto.ChequeDto
import com.solneno.app.data.remote.dto.ChequeIndexDto
import com.solneno.app.data.remote.dto.ConvertResultDto
import com.solneno.app.data.remote.dto.DeliveryCreateRequest
import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.remote.dto.DeliveryIndexDto
import com.solneno.app.data.remote.dto.DeliveryStatusRequest
import com.solneno.app.data.remote.dto.InstallmentCreateRequest
import com.solneno.app.data.remote.dto.InstallmentPayRequest
import com.solneno.app.data.remote.dto.InstallmentPlanDto
import com.solneno.app.data.remote.dto.ProductBatchDto
import com.solneno.app.data.remote.dto.QuotesIndexDto
import com.solneno.app.data.remote.dto.StockAlertDto
import com.solneno.app.data.remote.dto.UnlockDto
import com.solneno.app.data.remote.dto.UuidOnly
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * One shared instance holds the api, the offline queue and the response cache together.
 */
@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val json: Json,
    private val queue: OfflineQueue,
    private val cache: com.solneno.app.data.cache.ResponseCache,
) {

    companion object

    /** Create an installment plan. */
    suspend fun createInstallment(body: InstallmentCreateRequest): Result<InstallmentPlanDto> {
        // A uuid is generated only when the caller gave none, so a caller-supplied one is kept.
        // The same req goes to the live call and into the queued payload, so both carry one uuid.
        val req = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        // queueable runs the live call first. When offline, it stores the encoded payload under
        // this kind, with the label and message shown to the user.
        return queueable(
            { call { api.createInstallment(req) } },
            kind = "installment_create",
            offlineLabel = tr("কিস্তি-প্ল্যান — ${bnNum(body.count)} কিস্তি",
                              "Installment plan — ${body.count}"),
            encode = { json.encodeToString(InstallmentCreateRequest.serializer(), it) },
            payload = req,
            offlineMessage = tr("ইন্টারনেট নেই — কিস্তি-প্ল্যান সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — plan saved, will sync when online"),
        )
    }

    /** Record a payment against an installment. */
    suspend fun payInstallment(id: Int, amount: Double, method: String = "cash"): Result<Unit> =
        queueable(
            { call { api.payInstallment(id, InstallmentPayRequest(amount = amount, method = method)).map { } } },
            kind = "installment_pay",
            offlineLabel = tr("কিস্তি পরিশোধ — #${bnNum(id)}", "Installment payment #$id"),
            encode = { json.encodeToString(InstallmentPayRequest.serializer(), it) },
            payload = InstallmentPayRequest(amount = amount, method = method),
            offlineMessage = tr("ইন্টারনেট নেই — পরিশোধ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — payment saved, will sync when online"),
            id,
        )

    /** Product batches. */
    suspend fun batches(): Result<BatchIndexDto> = cached("batches", BatchIndexDto.serializer()) { api.getBatches() }

    /** Create a batch. */
    suspend fun createBatch(body: BatchCreateRequest): Result<ProductBatchDto> {
        // Same as for installments: a missing or blank clientUuid is filled once, and the live and
        // queued bodies share it.
        val req = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        // Queued under kind "batch"; that kind string is what ties the stored payload back to this
        // request type.
        return queueable(
            { call { api.createBatch(req) } },
            kind = "batch",
            offlineLabel = tr("ব্যাচ — ${body.batchNo}", "Batch — ${body.batchNo}"),
            encode = { json.encodeToString(BatchCreateRequest.serializer(), it) },
            payload = req,
            offlineMessage = tr("ইন্টারনেট নেই — ব্যাচ সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — batch saved, will sync when online"),
        )
    }

    /** Delete a batch. */
    suspend fun deleteBatch(id: Int): Result<Unit> =
        queueable(
            { call { api.deleteBatch(id).map { } } },
            kind = "batch_delete",
            offlineLabel = tr("ব্যাচ মোছা — #${bnNum(id)}", "Delete batch — #$id"),
            encode = { "{}" },
            payload = Unit,
            offlineMessage = tr("ইন্টারনেট নেই — মুছে ফেলা সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — deletion saved, will sync when online"),
            id,
        )

    /** Deliveries. */
    suspend fun deliveries(): Result<DeliveryIndexDto> = cached("deliveries", DeliveryIndexDto.serializer()) { api.getDeliveries() }

    /** Create a delivery. */
    suspend fun createDelivery(body: DeliveryCreateRequest): Result<DeliveryDto> {
        // Same as for installments: a missing or blank clientUuid is filled once, and the live and
        // queued bodies share it.
        val req = if (body.clientUuid.isNullOrBlank()) body.copy(clientUuid = UUID.randomUUID().toString()) else body
        // The offline label shows the bill number from the caller's body, which is the same value
        // that is queued.
        return queueable(
            { call { api.createDelivery(req) } },
            kind = "delivery",
            offlineLabel = tr("চালান — বিল #${bnNum(body.transactionId)}",
                              "Delivery — bill #${body.transactionId}"),
            encode = { json.encodeToString(DeliveryCreateRequest.serializer(), it) },
            payload = req,
            offlineMessage = tr("ইন্টারনেট নেই — চালান সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — delivery saved, will sync when online"),
        )
    }

    /** Update a delivery's status. */
    suspend fun deliveryStatus(id: Int, status: String): Result<DeliveryDto> =
        queueable(
            { call { api.deliveryStatus(id, DeliveryStatusRequest(status = status)) } },
            kind = "delivery_status",
            offlineLabel = tr("চালান-অবস্থা — $status", "Delivery status — $status"),
            encode = { json.encodeToString(DeliveryStatusRequest.serializer(), it) },
            payload = DeliveryStatusRequest(status = status),
            offlineMessage = tr("ইন্টারনেট নেই — পরিবর্তন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — change saved, will sync when online"),
            id,
        )

    /** Cashier mode details. */
    suspend fun cashier(): Result<CashierDto> = call { api.getCashier() }

    /** Toggle cashier mode (no offline queue). */
    suspend fun setCashier(enabled: Boolean, pin: String? = null): Result<CashierDto> =
        call { api.setCashier(com.solneno.app.data.remote.dto.CashierSetRequest(enabled, pin)) }

    /** Unlock the POS with a PIN. */
    suspend fun unlockPos(pin: String): Result<UnlockDto> =
        call { api.unlockPos(com.solneno.app.data.remote.dto.UnlockRequest(pin)) }

    /** Quotes. */
    suspend fun quotes(): Result<QuotesIndexDto> = cached("quotes", QuotesIndexDto.serializer()) { api.getQuotes() }

    /** Convert a quote into a transaction. Sends a fresh uuid as the body. */
    suspend fun convertTransaction(id: Int): Result<ConvertResultDto> =
        queueable(
            {
                // The live call passes only the id. The UuidOnly body is built for the queued
                // copy, and each call to this function makes a new uuid.
                call { api.convertTransaction(id) }
            },
            kind = "convert",
            offlineLabel = tr("কোটেশন → লেনদেন — #${bnNum(id)}",
                              "Quote to transaction — #$id"),
            encode = { json.encodeToString(UuidOnly.serializer(), it) },
            payload = UuidOnly(uuid = UUID.randomUUID().toString()),
            offlineMessage = tr("ইন্টারনেট নেই — রূপান্তর সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে",
                                "No internet — conversion saved, will sync when online"),
            id,
        )

    /** ABC breakdown over the lookback window (default 90 days). */
    suspend fun abc(lookback: Int = 90): Result<AbcDto> =
        cached("abc:$lookback", AbcDto.serializer()) { api.getAbcAnalysis(lookback) }

    /** Stock alerts. */
    suspend fun stockAlerts(): Result<StockAlertDto> =
        cached("stock-alerts", StockAlertDto.serializer()) { api.getStockAlerts() }

    /** Dormant parties for the given number of `days`, up to `limit`. */
    suspend fun dormantParties(days: Int = 30, limit: Int = 200): Result<com.solneno.app.data.remote.dto.DormantIndexDto> =
        call { api.getDormantParties(days, limit) }

    /** Greetings. */
    suspend fun greetings(): Result<com.solneno.app.data.remote.dto.GreetingsDto> =
        call { api.getGreetings() }

    /** Send a greeting. */
    suspend fun sendGreeting(
        kind: String,
        channel: String? = null,
    ): Result<com.solneno.app.data.remote.dto.GreetingSendResultDto> =
        call {
            // This call is not routed through queueable, so nothing is stored to send later when
            // it fails.
            api.sendGreeting(
                com.solneno.app.data.remote.dto.GreetingSendRequest(kind = kind, channel = channel)
            )
        }

    /** Cheques, with cheques still queued offline listed first. */
    suspend fun cheques(): Result<ChequeIndexDto> {
        // Pending cheques are merged only into a successful result, whether it came from the
        // network or the cache. A failure is returned as-is, so queued cheques are not shown then.
        val live = cached("cheques", ChequeIndexDto.serializer()) { api.getCheques() }
        if (live !is Result.Success) return live
        // Any queued entry whose payload no longer decodes as a ChequeCreateRequest is skipped
        // instead of failing the whole list.
        val pendingRows = pendingKind("cheque").mapNotNull { rec ->
            val p = runCatching { json.decodeFromString(ChequeCreateRequest.serializer(), rec.payloadJson) }.getOrNull()
            p?.let {
                // The queue's temporary id stands in for the server id, and the pending status and
                // label keep the row apart from synced cheques.
                ChequeDto(id = rec.tempId, partyId = it.partyId, direction = it.direction,
                    number = it.number, bank = it.bank, amount = it.amount, issueDate = it.issueDate,
                    dueDate = it.dueDate, status = "pending",
                    statusLabel = tr("অপেক্ষমাণ (সিঙ্ক হবে)", "Pending (will sync)"))
            }
        }
        // With nothing queued, the live result is returned untouched.
        if (pendingRows.isNotEmpty()) {
            // Queued rows come before live rows. copy keeps every other field of the live response
            // unchanged.
            return Result.Success(live.data.copy(rows = pendingRows + live.data.rows))
        }
        return live
    }
}
