package com.solneno.app.data.repository

import android.content.Context
import com.solneno.app.data.local.PendingDao
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.ImportRunRequest
import com.solneno.app.data.remote.dto.ImportRunResultDto
import com.solneno.app.data.remote.dto.NetProfitDto
import com.solneno.app.data.remote.dto.NewBusinessRequest
import com.solneno.app.data.remote.dto.PartyStatementPayload
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.SalaryDto
import com.solneno.app.data.remote.dto.SalaryListDto
import com.solneno.app.data.remote.dto.SalaryRequest
import com.solneno.app.data.remote.dto.StaffDto
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.data.remote.dto.SwitchBusinessRequest
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.EscPos
import com.solneno.app.widget.HomeWidget
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import retrofit2.HttpException

@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val session: SessionStore,
    dao: PendingDao,
    private val json: Json,
    @ApplicationContext private val context: Context,
) {
    private companion object {
        // Error marker for a server without the import/run endpoint (HTTP 404).
        const val IMPORT_RUN_MISSING = "__import_run_missing__"
    }

    private val OFFLINE = tr("ইন্টারনেট নেই", "No internet")

    val token: Flow<String> = session.token
    val businessName: Flow<String> = session.businessName
    val userName: Flow<String> = session.userName
    /**
     * The DAO is used only for this count, so it is not kept as a field.
     */
    val pendingCount: Flow<Int> = dao.pendingCount()

    /** Run an import of pre-parsed records or a party statement on the server. */
    suspend fun runImport(
        type: String,
        records: List<Map<String, String>>,
        payload: PartyStatementPayload?,
    ): Result<ImportRunResultDto> = try {
        // The endpoint returns a raw body, decoded here.
        val raw = api.runImport(
            ImportRunRequest(type = type, records = records, statement = payload))
        // A reply with `ok` false is an error carrying the server's message, if any.
        val dto = json.decodeFromString(ImportRunResultDto.serializer(), raw.string())
        if (dto.ok) Result.Success(dto)
        else Result.Error(dto.message ?: tr("ইমপোর্ট হয়নি", "Import failed"))
    } catch (e: HttpException) {
        Result.Error(
            when (e.code()) {
                // Return a marker rather than display text, so a caller can tell a missing
                // endpoint apart from other failures.
                404 -> IMPORT_RUN_MISSING
                401 -> tr("সেশন শেষ হয়েছে, আবার লগইন করুন", "Session ended, log in again")
                403 -> forbiddenMessage(e)
                422 -> tr("তথ্য সঠিকভাবে পূরণ করুন", "Please fill in the details correctly")
                429 -> tr("অনেকবার চেষ্টা হয়েছে — একটু পরে আবার করুন", "Too many tries — try again soon")
                else -> tr("সার্ভার ত্রুটি (${e.code()})", "Server error (${e.code()})")
            }
        )
    } catch (e: IOException) {
        Result.Error(OFFLINE)
    } catch (e: Exception) {
        // Anything not HTTP or I/O, such as a reply body that fails to decode, ends up here.
        Result.Error(e.message ?: tr("ইমপোর্ট হয়নি", "Import failed"))
    }

    // Revoke the token on the server first (best effort); the local sign-out runs regardless.
    suspend fun logout() {
        // A failed or offline revoke must not block the local sign-out.
        runCatching { api.logout() }
        // Release the cached printer connection.
        runCatching { EscPos.closeCached() }
        // Cleared last, after the server call and the printer release have run.
        session.clear()
    }

    suspend fun businesses() = cached("businesses", ListSerializer(BusinessDto.serializer())) {
        api.businesses()
    }

    suspend fun createBusiness(
        name: String, category: String, phone: String, address: String = "",
    ): Result<BusinessDto> = call {
        api.createBusiness(NewBusinessRequest(name, category, phone, address))
    }

    /** Switch the active business on the server, then store it locally and refresh the branding. */
    suspend fun switchBusiness(id: Int, name: String): Result<BusinessDto> {
        val r = call { api.switchBusiness(SwitchBusinessRequest(id)) }
        // Store the business and refresh branding only after the server confirms; on failure the
        // local session keeps the previous business.
        if (r is Result.Success) {
            session.setBusiness(id, name)
            refreshBranding()
        }
        return r
    }

    suspend fun dashboard(from: String? = null, to: String? = null) =
        cached("dashboard2:$from:$to", DashboardDto.serializer()) {
            api.dashboard(from, to)
        }.also {
            // Mirror today's sales figure into the home-screen widget on success.
            if (it is Result.Success) {
                // A missing or blank business name falls back to the app name, so the widget never
                // shows an empty title.
                val biz = session.businessNameBlocking().orEmpty()
                HomeWidget.save(
                    context,
                    biz.ifBlank { tr("একখাতা", "SolneNo") },
                    it.data.todaySales,
                )
            }
        }

    suspend fun receivables() = cached("receivables", ReceivablesDto.serializer()) {
        api.receivables()
    }

    suspend fun stockReport() = cached("stock", ListSerializer(StockRow.serializer())) {
        api.stockReport()
    }

    suspend fun netProfit(from: String? = null, to: String? = null) =
        cached("net-profit:$from:$to", NetProfitDto.serializer()) {
            api.netProfit(from, to)
        }

    /**
     * Status is part of the key, so each filter is cached separately.
     */
    suspend fun salaries(from: String? = null, to: String? = null, status: String? = null) =
        cached("salaries:$from:$to:$status", SalaryListDto.serializer()) {
            api.salaries(from, to, status)
        }

    suspend fun salaryStaff() = cached("salary-staff", ListSerializer(StaffDto.serializer())) {
        api.salaryStaff()
    }

    suspend fun createSalary(body: SalaryRequest): Result<SalaryDto> {
        // Keep a caller-supplied clientUuid so a retried request reuses its id; otherwise mint one
        // here.
        val uuid = body.clientUuid ?: UUID.randomUUID().toString()
        // Stamp the id before queueing, so the live call and any queued copy send the same
        // clientUuid.
        val stamped = body.copy(clientUuid = uuid)
        return queueable(
            block = { api.createSalary(stamped) },
            type = "salary",
            label = tr("বেতন — ${stamped.staffName} · ${stamped.period}", "Salary — ${stamped.staffName} · ${stamped.period}"),
            encode = { json.encodeToString(SalaryRequest.serializer(), it) },
            payload = stamped,
            offlineMessage = tr("ইন্টারনেট নেই — বেতন সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — salary saved, will sync when online"),
        )
    }

}
