/*
 * A stand-in for the app's REST server, for runs and tests here: plans and their limits.
 * Billing is a stand-in that answers unpaid: a checkout is filed as a pending application that is
 * never approved here, a trial is refused, and the plan stays free. Only code among the tests sets
 * a paid plan (StubServer.grantPaidPlan). The free plan's limits are in force (requireRoom).
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.PendingPlanDto
import com.solneno.app.data.remote.dto.PlanCatalogDto
import com.solneno.app.data.remote.dto.PlanCheckoutDto
import com.solneno.app.data.remote.dto.PlanInfoDto
import com.solneno.app.data.remote.dto.PlanLimitDto
import com.solneno.app.data.remote.dto.PlanOfferDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.PlanTrialRequest
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.jsonPrimitive

private val LIMIT_LABELS = mapOf(
    "products" to "Product count", "staff" to "Staff count", "monthly_transactions" to "Monthly transactions",
    "businesses" to "Business count", "warehouses" to "Warehouse count",
)

private val FREE_ABILITIES = listOf(
    "pos", "reports_basic", "printing", "sharing", "scanner", "offline_sync", "reminders", "camera", "image_upload",
)

private val PAID_ABILITIES = FREE_ABILITIES + listOf(
    "warehouses", "reports_advanced", "data_import", "backup", "export", "export_pdf", "export_excel", "variants",
    "quotes", "accounting", "push_notifications", "staff_payroll", "online_orders", "referral", "multi_business",
    "barcode", "batches", "day_close", "abc", "sms", "voice_input", "loyalty", "forecast", "business_card", "cheques",
    "custom_branding", "multi_currency", "deliveries", "recurring", "attendance", "serials", "installments",
    "invoice_template",
)

/** The plans this server knows. */
val PLANS = listOf(
    PlanOfferDto(id = 1, slug = "free", name = "Free", tagline = "For a small shop", isFree = true, price = 0.0,
        features = listOf("Sales, parties and stock"), abilities = FREE_ABILITIES,
        limits = mapOf("products" to 50, "staff" to 1, "monthly_transactions" to 200, "warehouses" to 1)),
    PlanOfferDto(id = 2, slug = "pro", name = "Pro", tagline = "Everything", color = "#6366f1", price = 1990.0,
        list = 2990.0, days = 365, trialDays = 7, features = listOf("Every feature"), abilities = PAID_ABILITIES,
        limits = mapOf("businesses" to 5, "warehouses" to 10)),
)

private fun offer(slug: String) = PLANS.firstOrNull { it.slug == slug } ?: PLANS.first()

/** True while the business is on a paid plan that has not run out. */
fun BizData.paid(): Boolean = plan != "free" && paidUntil?.let { !it.isBefore(LocalDate.now()) } == true

/** The plan whose abilities and limits apply now. */
fun BizData.activePlan(): PlanOfferDto = offer(if (paid()) plan else "free")

/** How much of the limit [key] the business uses, counted from its records. */
fun BizData.used(key: String): Int = when (key) {
    "products" -> products.size
    "staff" -> tables["staff"]?.size ?: 0
    "monthly_transactions" -> YearMonth.now().toString().let { m -> transactions.all().count { it.date.startsWith(m) } }
    "businesses" -> store.businesses.values.count { it.ownerId == ownerId }
    "warehouses" -> warehouses.size
    else -> 0
}

fun BizData.planStatus(): PlanStatusDto {
    val active = activePlan()
    val daysLeft = paidUntil?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() }
    return PlanStatusDto(
        plan = PlanInfoDto(active.slug, active.name, active.price, active.isFree, active.color),
        daysLeft = daysLeft,
        expiringSoon = paid() && daysLeft != null && daysLeft <= 7,
        expired = plan != "free" && !paid(),
        abilities = active.abilities,
        limits = active.limits.map { (k, limit) ->
            val used = used(k)
            PlanLimitDto(k, LIMIT_LABELS[k] ?: k, used, limit, used >= limit)
        },
        pendingApplication = pendingPlan,
    )
}

/** Refuses (403, with the reason in the envelope) a new [key] record when the plan's limit is reached. */
fun BizData.requireRoom(key: String) {
    val limit = activePlan().limits[key] ?: return
    val used = used(key)
    if (used >= limit) throw StubError(403, "Plan limit reached: ${LIMIT_LABELS[key] ?: key} $used of $limit. Upgrade the plan to add more.")
}

/** Refuses (403) a feature that the active plan does not include. */
fun BizData.requireAbility(ability: String) {
    if (ability !in activePlan().abilities) throw StubError(403, "This feature needs a paid plan.")
}

fun Router.planRoutes() {
    get("plan") { data(biz.planStatus()) }

    get("plans") {
        val cycle = query["cycle"] ?: "yearly"
        val current = biz.activePlan().slug
        data(PlanCatalogDto(cycle = cycle, plans = PLANS.map { it.copy(isCurrent = it.slug == current) }, limits = LIMIT_LABELS))
    }

    // Billing stand-in: no trial is started.
    post("plans/trial") {
        val slug = body<PlanTrialRequest>().planSlug
        if (PLANS.none { it.slug == slug }) throw StubError(422, "Unknown plan: $slug")
        throw StubError(403, "Trials can't be started here; the plan stays free.")
    }

    // Billing stand-in: the checkout is filed as unpaid and waits; the plan stays as it is.
    post("plans/checkout") {
        // JSON (PlanCheckoutRequest) or multipart with the receipt: both name the plan "plan".
        val slug = bodyJson()["plan"]?.jsonPrimitive?.content.orEmpty()
        val o = PLANS.firstOrNull { it.slug == slug && !it.isFree } ?: throw StubError(422, "Unknown plan: $slug")
        val invoice = "INV-${biz.id}-${store.nextId()}"
        biz.pendingPlan = PendingPlanDto(invoice, o.slug, o.price, LocalDate.now().toString())
        data(PlanCheckoutDto(paid = false, invoiceNo = invoice, amount = o.price, status = "pending"))
    }
}
