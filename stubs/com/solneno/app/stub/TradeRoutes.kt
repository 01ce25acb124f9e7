/*
 * A stand-in for the app's REST server, for runs and tests here: the trade tools on the
 * stored sales and parties: installment plans (a sale's due split into dated installments, each
 * payment a payment_in on the party), delivery chalans, quotations / purchase orders and their
 * conversion, the cheque register (a cleared cheque is a payment), birthday/Eid greetings (the
 * WhatsApp links the app opens; SMS only counted), tutorials and the referral program.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.remote.dto.ChequeDto
import com.solneno.app.data.remote.dto.ChequeIndexDto
import com.solneno.app.data.remote.dto.ChequeStatusRequest
import com.solneno.app.data.remote.dto.ConvertResultDto
import com.solneno.app.data.remote.dto.DeliveryCreateRequest
import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.remote.dto.DeliveryIndexDto
import com.solneno.app.data.remote.dto.DeliveryItemDto
import com.solneno.app.data.remote.dto.DeliverySaleDto
import com.solneno.app.data.remote.dto.DeliveryStatusRequest
import com.solneno.app.data.remote.dto.DueSaleDto
import com.solneno.app.data.remote.dto.EidDto
import com.solneno.app.data.remote.dto.GreetingPersonDto
import com.solneno.app.data.remote.dto.GreetingSendRequest
import com.solneno.app.data.remote.dto.GreetingSendResultDto
import com.solneno.app.data.remote.dto.GreetingWaLinkDto
import com.solneno.app.data.remote.dto.GreetingsDto
import com.solneno.app.data.remote.dto.InstallmentCreateRequest
import com.solneno.app.data.remote.dto.InstallmentDueDto
import com.solneno.app.data.remote.dto.InstallmentIndexDto
import com.solneno.app.data.remote.dto.InstallmentPayRequest
import com.solneno.app.data.remote.dto.InstallmentPlanDto
import com.solneno.app.data.remote.dto.QuoteRowDto
import com.solneno.app.data.remote.dto.QuotesIndexDto
import com.solneno.app.data.remote.dto.ReferralAttachRequest
import com.solneno.app.data.remote.dto.ReferralDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TutorialDto
import java.net.URLEncoder
import java.time.LocalDate
import java.time.MonthDay
import java.util.WeakHashMap

val BizData.plans get() = table<InstallmentPlanDto>("installments") { r, id -> r.copy(id = id) }
val BizData.deliveries get() = table<DeliveryDto>("deliveries") { r, id -> r.copy(id = id) }
val BizData.cheques get() = table<ChequeDto>("cheques") { r, id -> r.copy(id = id) }

/** Business id -> the business whose referral code it attached. */
private val referredBy = WeakHashMap<StubStore, HashMap<Int, Int>>()

private const val REFERRER_DAYS = 30
private const val REFERRED_DAYS = 15

/** Eid days as announced (moon sighting may move them a day). */
private val EIDS = listOf(
    "eid_ul_fitr" to "2026-03-20", "eid_ul_adha" to "2026-05-27", "eid_ul_fitr" to "2027-03-10", "eid_ul_adha" to "2027-05-17",
)
private val EID_LABELS = mapOf("eid_ul_fitr" to "Eid-ul-Fitr", "eid_ul_adha" to "Eid-ul-Adha")

private val TUTORIALS = listOf(
    TutorialDto("first-sale", "Q1w2E3r4T5y", "https://www.youtube.com/watch?v=Q1w2E3r4T5y", "Your first sale", "Add products, sell from POS, print the receipt.", sort = 1),
    TutorialDto("dues", "A1s2D3f4G5h", "https://www.youtube.com/watch?v=A1s2D3f4G5h", "Keeping dues", "Sell on credit, collect payments, send reminders.", sort = 2),
    TutorialDto("stock", "Z1x2C3v4B5n", "https://www.youtube.com/watch?v=Z1x2C3v4B5n", "Stock and reorder", "Low-stock alerts, the forecast and reordering.", sort = 3),
)

private fun urlText(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

/** A done sale's invoice, else "#id". */
private fun TransactionDto.bill() = invoiceNo ?: "#$id"

/** A plan with its counts, remaining and status as the stored dues stand. */
private fun planOut(p: InstallmentPlanDto): InstallmentPlanDto {
    val today = LocalDate.now()
    val open = p.dues.filter { it.remaining > 0.009 }
    return p.copy(
        remaining = open.sumOf { it.remaining },
        paidInstallments = p.dues.size - open.size,
        dueInstallments = open.count { (isoDay(it.dueDate) ?: today) < today },
        status = if (open.isEmpty()) "paid" else if (open.any { (isoDay(it.dueDate) ?: today) < today }) "overdue" else "active",
    )
}

/** Splits [amount] into [count] parts of whole paisa; the last one takes the remainder. */
fun splitInstallments(amount: Double, count: Int): List<Double> {
    val each = Math.floor(amount / count * 100) / 100
    return List(count - 1) { each } + (Math.round((amount - each * (count - 1)) * 100) / 100.0)
}

private fun statusLabel(s: String) = s.replaceFirstChar { it.uppercase() }

private fun BizData.chequeOut(c: ChequeDto) = c.copy(
    partyName = c.partyId?.let { parties[it]?.name } ?: c.partyName,
    directionLabel = if (c.direction == "out") "Issued" else "Received", statusLabel = statusLabel(c.status),
)

private fun BizData.referralCode() = "SN" + id.toString().padStart(5, '0')

private fun BizData.referralDto(): ReferralDto {
    val mine = referredBy[store].orEmpty().filterValues { it == id }.keys.mapNotNull { store.businesses[it] }
    val rewarded = mine.count { it.paid() }
    return ReferralDto(referralCode(), mine.size, rewarded, mine.size - rewarded, rewarded * REFERRER_DAYS, REFERRER_DAYS, REFERRED_DAYS)
}

/** The next birthday on or after [from]; null for no or a bad birthday. */
private fun nextBirthday(birthday: String?, from: LocalDate): LocalDate? {
    val md = runCatching { MonthDay.parse("--" + birthday!!.takeLast(5)) }.getOrNull() ?: return null
    val d = runCatching { md.atYear(from.year) }.getOrNull() ?: return null
    return if (d < from) md.atYear(from.year + 1) else d
}

fun Router.tradeRoutes() {
    get("installments") {
        val b = biz
        val plans = b.plans.all().map { planOut(it) }.sortedByDescending { it.id }
        val planned = plans.filter { it.status != "paid" }.map { it.transactionId }.toSet()
        val dueSales = b.transactions.all().filter { it.type == "sale" && it.status !in OPEN_STATUSES && it.due > 0.009 && it.party != null && it.id !in planned }
            .map { DueSaleDto(it.id, it.invoiceNo, it.party!!.id, it.party!!.name, it.due, it.date) }
        data(InstallmentIndexDto(plans, dueSales, plans.sumOf { it.dueInstallments }))
    }

    post("installments") {
        val b = biz
        val r = body<InstallmentCreateRequest>()
        b.requireAbility("installments")
        val t = b.transactions[r.transactionId]?.takeIf { it.type == "sale" } ?: throw StubError(422, "The selected sale is invalid.")
        val party = t.party ?: throw StubError(422, "The sale has no customer.")
        if (t.due <= 0.009) throw StubError(422, "The sale has no due.")
        if (r.count !in 2..24) throw StubError(422, "The number of installments must be 2 to 24.")
        if (r.interval !in setOf("monthly", "weekly")) throw StubError(422, "The interval must be monthly or weekly.")
        if (b.plans.all().any { it.transactionId == t.id && planOut(it).status != "paid" }) throw StubError(422, "This sale already has a plan.")
        val start = requestDate(r.startDate, "start date") ?: LocalDate.now()
        val dues = splitInstallments(t.due, r.count).mapIndexed { i, amt ->
            val d = if (r.interval == "weekly") start.plusWeeks(i.toLong()) else start.plusMonths(i.toLong())
            InstallmentDueDto(b.store.nextId(), i + 1, d.toString(), amt, amt, "pending")
        }
        data(planOut(b.plans.add(InstallmentPlanDto(0, t.id, t.invoiceNo, party.id, party.name, t.due, t.paid, r.count, r.interval,
            startDate = start.toString(), dues = dues, note = r.note))))
    }

    // A payment settles the dues in order and is recorded as the customer's payment.
    post("installments/{id}/pay") {
        val b = biz
        val plan = b.plans.find(intParam("id"))
        val r = body<InstallmentPayRequest>()
        val remaining = plan.dues.sumOf { it.remaining }
        if (r.amount <= 0) throw StubError(422, "The amount must be above zero.")
        if (r.amount > remaining + 0.009) throw StubError(422, "The amount exceeds the plan's remaining ${plainNum(remaining)}.")
        val party = b.parties[plan.partyId] ?: throw StubError(422, "The plan's customer no longer exists.")
        var left = r.amount
        val dues = plan.dues.sortedBy { it.seq }.map { d ->
            val take = minOf(left, d.remaining).takeIf { it > 0.0001 } ?: return@map d
            left -= take
            val rem = Math.round((d.remaining - take) * 100) / 100.0
            d.copy(remaining = rem, status = if (rem <= 0.009) "paid" else "partial")
        }
        b.plans.update(plan.id, plan.copy(dues = dues))
        b.recordPayment(party, "payment_in", r.amount, r.paymentMethod, "Installment ${plan.invoiceNo ?: "#${plan.transactionId}"}", LocalDate.now().toString())
        data(dues.first { d -> plan.dues.first { it.id == d.id }.remaining != d.remaining })
    }

    get("deliveries") {
        val b = biz
        val rows = b.deliveries.all().sortedByDescending { it.id }
        val sales = b.transactions.all().filter { it.type == "sale" && it.status !in OPEN_STATUSES }.sortedByDescending { it.id }.take(50)
            .map { DeliverySaleDto(it.id, it.invoiceNo, it.party?.name.orEmpty(), it.date, it.total) }
        data(DeliveryIndexDto(rows, rows.count { it.status != "delivered" }, sales))
    }

    post("deliveries") {
        val b = biz
        val r = body<DeliveryCreateRequest>()
        b.requireAbility("deliveries")
        val t = b.transactions[r.transactionId]?.takeIf { it.type == "sale" } ?: throw StubError(422, "The selected sale is invalid.")
        val party = t.party?.let { b.parties[it.id] ?: it }
        data(b.deliveries.add(DeliveryDto(0, "CH-" + (b.deliveries.size + 1), t.id, t.invoiceNo, party?.name.orEmpty(), "pending",
            statusLabel("pending"), r.vehicle, r.driver, r.phone ?: party?.phone, r.address ?: party?.address, LocalDate.now().toString(),
            t.items.map { DeliveryItemDto(it.name, it.qty) })))
    }

    // pending -> dispatched -> delivered; the app sends the step ("dispatch", "deliver") or the status.
    post("deliveries/{id}/status") {
        val b = biz
        val d = b.deliveries.find(intParam("id"))
        val next = when (val s = body<DeliveryStatusRequest>().status) {
            "dispatch", "dispatched" -> "dispatched"
            "deliver", "delivered" -> "delivered"
            else -> throw StubError(422, "Unknown delivery status $s.")
        }
        if (d.status == "delivered") throw StubError(422, "Chalan ${d.chalanNo} is already delivered.")
        data(b.deliveries.update(d.id, d.copy(status = next, statusLabel = statusLabel(next))))
    }

    get("quotes") {
        val b = biz
        val open = b.transactions.all().filter { it.status in OPEN_STATUSES }.sortedByDescending { it.id }
            .map { QuoteRowDto(it.id, it.invoiceNo, it.party?.name.orEmpty(), it.total, it.date, it.status, it.type) }
        data(QuotesIndexDto(open.filter { it.type != "purchase" }, open.filter { it.type == "purchase" }))
    }

    // Completes a quotation / purchase order; a reorder made here brings its stock in now.
    post("transactions/{id}/convert") {
        val b = biz
        val t = b.transactions.find(intParam("id"))
        b.requireAbility("quotes")
        if (t.status !in OPEN_STATUSES) throw StubError(422, "${t.bill()} is already completed.")
        if (b.awaiting().remove(t.id)) t.items.forEach { i ->
            val p = i.productId?.let { b.products[it] } ?: return@forEach
            val sign = if (t.type == "purchase") 1.0 else -1.0
            if (p.trackStock) b.products.update(p.id, p.copy(stockQty = p.stockQty + sign * i.qty))
        }
        val done = b.transactions.update(t.id, t.copy(status = "completed"))
        data(ConvertResultDto(done.id, done.invoiceNo, done.status, done.total, done.type))
    }

    get("cheques") {
        val b = biz
        val rows = b.cheques.all().map { b.chequeOut(it) }.sortedWith(compareBy<ChequeDto> { it.status != "pending" }.thenBy { it.dueDate ?: "9" })
        val soon = LocalDate.now().plusDays(7)
        data(ChequeIndexDto(rows, rows.count { it.status == "pending" }, rows.count { it.status == "pending" && (isoDay(it.dueDate)?.let { d -> d <= soon } ?: false) }))
    }

    post("cheques") {
        val b = biz
        val r = body<ChequeCreateRequest>()
        b.requireAbility("cheques")
        if (r.number.isBlank()) throw StubError(422, "The cheque number is required.")
        if (r.amount <= 0) throw StubError(422, "The amount must be above zero.")
        if (r.direction !in setOf("in", "out")) throw StubError(422, "The direction must be in or out.")
        val party = r.partyId?.let { b.parties[it] ?: throw StubError(422, "The selected party is invalid.") }
        val issue = requestDate(r.issueDate, "issue date") ?: LocalDate.now()
        val due = requestDate(r.dueDate, "deposit date")
        data(b.chequeOut(b.cheques.add(ChequeDto(0, party?.id, party?.name.orEmpty(), r.direction, number = r.number.trim(),
            bank = r.bank, amount = r.amount, issueDate = issue.toString(), dueDate = due?.toString()))))
    }

    // A pending cheque clears (the party's payment is recorded) or bounces.
    post("cheques/{id}/status") {
        val b = biz
        val c = b.cheques.find(intParam("id"))
        val s = body<ChequeStatusRequest>().status
        if (s !in setOf("cleared", "bounced")) throw StubError(422, "The status must be cleared or bounced.")
        if (c.status != "pending") throw StubError(422, "Cheque ${c.number} is already ${c.status}.")
        if (s == "cleared") c.partyId?.let { b.parties[it] }?.let { p ->
            b.recordPayment(p, if (c.direction == "in") "payment_in" else "payment_out", c.amount, "cheque", "Cheque ${c.number}", LocalDate.now().toString())
        }
        data(b.chequeOut(b.cheques.update(c.id, c.copy(status = s))))
    }

    get("greetings") {
        val b = biz
        val today = LocalDate.now()
        val customers = b.parties.all().filter { it.type == "customer" }
        val people = customers.mapNotNull { p -> nextBirthday(p.birthday, today)?.let { GreetingPersonDto(p.id, p.name, p.phone, p.birthday, it.toString()) } }
        data(GreetingsDto(
            people.filter { it.next == today.toString() },
            people.filter { it.next != today.toString() && isoDay(it.next)!! <= today.plusDays(30) }.sortedBy { it.next },
            EIDS.filter { isoDay(it.second)!! >= today }.distinctBy { it.first }.map { (k, d) -> EidDto(k, EID_LABELS.getValue(k), d) },
            customers.size,
        ))
    }

    // Birthday wishes to today's people, an Eid wish to every customer; SMS is a paid feature.
    post("greetings") {
        val b = biz
        val r = body<GreetingSendRequest>()
        val today = LocalDate.now()
        val customers = b.parties.all().filter { it.type == "customer" }
        val (to, text) = when (r.kind) {
            "birthday" -> customers.filter { nextBirthday(it.birthday, today) == today } to "Happy birthday, %s! Best wishes from ${b.info.name}."
            in EID_LABELS -> customers to "Eid Mubarak, %s! Best wishes from ${b.info.name}."
            else -> throw StubError(422, "Unknown greeting ${r.kind}.")
        }
        val reach = to.filter { !it.phone.isNullOrBlank() }
        if (r.channel == "sms") {
            b.requireAbility("sms")
            reach.forEach { StubServer.log("greeting SMS to ${it.phone}: ${text.format(it.name)}") }
            return@post data(GreetingSendResultDto(reach.size, to.size - reach.size, "sms"))
        }
        data(GreetingSendResultDto(0, to.size - reach.size, "whatsapp", reach.map { p ->
            val digits = p.phone!!.filter { it.isDigit() }
            GreetingWaLinkDto(p.name, p.phone, "https://wa.me/${if (digits.startsWith("88")) digits else "88$digits"}?text=" + urlText(text.format(p.name)))
        }))
    }

    get("tutorials") { data(TUTORIALS.sortedBy { it.sort }) }

    get("referral") { data(biz.referralDto()) }

    // A friend's code, once per business; both get days when the new shop buys a plan.
    post("referral") {
        val b = biz
        val code = body<ReferralAttachRequest>().code.trim().uppercase()
        if (code.isEmpty()) throw StubError(422, "The code is required.")
        val owner = b.store.businesses.values.firstOrNull { it.referralCode() == code } ?: throw StubError(422, "No shop has the code $code.")
        if (owner.ownerId == b.ownerId) throw StubError(422, "You can't use your own code.")
        val map = referredBy.getOrPut(b.store) { HashMap() }
        if (b.id in map) throw StubError(422, "A referral code is already added.")
        map[b.id] = owner.id
        data(b.referralDto())
    }
}
