package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.JsonCacheEntity
import com.solneno.app.data.local.OutboxDao
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.PrincipalApi
import com.solneno.app.data.remote.dto.PlanCatalogDto
import com.solneno.app.data.remote.dto.PlanCheckoutDto
import com.solneno.app.data.remote.dto.PlanCheckoutRequest
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.PlanTrialRequest
import com.solneno.app.ui.theme.tr
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

// This file holds one part of the SolneNoRepository class: the preload sequence,
// the plan status and catalog lookups, and the plan checkout helpers.
//
// Members used here, declared elsewhere:
//   fun isOnlineNow(): Boolean
//   private val OFFLINE: String
//   suspend fun <T> call(block: suspend () -> ApiResponse<T>): Result<T>
//   suspend fun <T> cached(key: String, strategy: KSerializer<T>, block: suspend () -> ApiResponse<T>): Result<T>
//   suspend fun hydrate(force: Boolean): Result<Int>
@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val principalApi: PrincipalApi,
    private val dao: SolneNoDao,
    private val outbox: OutboxDao,
    private val session: SessionStore,
    private val net: ConnectivityObserver,
    @Named("solneno") private val httpClient: OkHttpClient
) {
    /**
     * encodeDefaults makes cached JSON hold every field. coerceInputValues turns invalid values
     * into defaults when reading.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
        encodeDefaults = true
    }

    // Cache keys are namespaced by business id; a failed write is ignored.
    internal suspend fun <T> putCached(key: String, strategy: KSerializer<T>, value: T) {
        // Without a business id, the prefix falls back to 0, so such entries share the "0:"
        // namespace. For example, business 42 with key "plan-status" is stored as
        // "42:plan-status".
        val bid = session.businessIdBlocking() ?: 0
        val namespaced = "$bid:$key"
        runCatching { dao.putJson(JsonCacheEntity(namespaced, bid, json.encodeToString(strategy, value))) }
    }

    suspend fun preloadAll(onStep: (String) -> Unit = {}): Result<Int> {
        // When offline, this returns before any step runs, so onStep is never called.
        if (!net.isOnlineNow()) return Result.Error(OFFLINE)
        var ok = 0
        onStep(tr("হিসাব নামানো", "Accounting download"))
        // A hydrate counts toward the total only when it reports more than zero items, so a
        // successful but empty hydrate adds nothing.
        when (val hydrated = hydrate(force = true)) {
            is Result.Success -> if (hydrated.data > 0) ok++
            is Result.Error -> { /* a failed hydrate doesn't stop the steps below */ }
        }
        // Steps run one after another, and a step that fails does not stop the ones after it. The
        // returned count runs from 0 to 11: the hydrate plus ten steps.
        suspend fun step(label: String, block: suspend () -> Result<*>) {
            onStep(label)
            if (block() is Result.Success) ok++
        }
        step(tr("স্টক রিপোর্ট", "Stock report")) { stockReport() }
        step(tr("নিট লাভ", "Net profit")) { netProfit() }
        step(tr("ক্যাশ ফ্লো", "Cash flow")) { cashFlow() }
        step(tr("বেতন", "Salary")) { salary() }
        step(tr("অগ্রিম", "Advances")) { advances() }
        step(tr("উপস্থিতি", "Attendance")) { attendance() }
        step(tr("লয়ালটি", "Loyalty")) { loyalty() }
        step(tr("ভ্যারিয়েন্ট", "Variants")) { variants() }
        step(tr("হিসাব", "Dashboard")) { dashboard() }
        step(tr("পাওনা-বকেয়া", "Receivables")) { receivables() }
        return Result.Success(ok)
    }

    /**
     * The plan is saved to the session only on success, and a failed save does not change the
     * returned result.
     */
    suspend fun planStatus(): Result<PlanStatusDto> =
        cached("plan-status", PlanStatusDto.serializer()) { api.planStatus() }.also { res ->
            if (res is Result.Success) runCatching { session.savePlan(json.encodeToString(PlanStatusDto.serializer(), res.data)) }
        }

    /**
     * Each cycle has its own cache entry, such as "plan-catalog:yearly".
     */
    suspend fun planCatalog(cycle: String = "yearly"): Result<PlanCatalogDto> =
        cached("plan-catalog:$cycle", PlanCatalogDto.serializer()) { api.planCatalog(cycle) }

    suspend fun checkoutPlan(body: PlanCheckoutRequest, receiptUri: String? = null): Result<PlanCheckoutDto> =
        call { api.checkoutPlan(checkoutFields(body), receiptUri) }

    internal fun checkoutFields(body: PlanCheckoutRequest): Map<String, RequestBody> = buildMap {
        fun putText(k: String, v: String?) {
            // Null or blank values are left out of the multipart map, not sent as empty parts.
            v?.takeIf { it.isNotBlank() }?.let { put(k, it.toRequestBody("text/plain".toMediaType())) }
        }
        putText("plan", body.plan); putText("cycle", body.cycle); putText("gateway", body.gateway)
        putText("method", body.method); putText("coupon", body.coupon); putText("sender_number", body.senderNumber)
        putText("trx_id", body.trxId); putText("note", body.note)
    }

    suspend fun startPlanTrial(planSlug: String): Result<PlanCheckoutDto> = call { api.startPlanTrial(PlanTrialRequest(planSlug)) }

    companion object
}
