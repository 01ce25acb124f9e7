/*
 * A stand-in for the app's REST server, for runs and tests here: the stock and customer tools,
 * computed from the stored sales, products and parties: the days-of-stock forecast and
 * its reorder (a purchase awaiting approval), low-stock alerts, batches with expiry, the ABC
 * analysis, dormant customers and due reminders (the message goes out by the app's SMS/WhatsApp
 * intents, from the links made here).
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.data.remote.dto.AbcRowDto
import com.solneno.app.data.remote.dto.BatchCreateRequest
import com.solneno.app.data.remote.dto.BatchIndexDto
import com.solneno.app.data.remote.dto.DormantIndexDto
import com.solneno.app.data.remote.dto.DormantPartyDto
import com.solneno.app.data.remote.dto.ForecastDto
import com.solneno.app.data.remote.dto.ForecastOrderRequest
import com.solneno.app.data.remote.dto.ForecastRowDto
import com.solneno.app.data.remote.dto.ForecastSummaryDto
import com.solneno.app.data.remote.dto.ProductBatchDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.data.remote.dto.ReminderEditRequest
import com.solneno.app.data.remote.dto.ReminderRequest
import com.solneno.app.data.remote.dto.ReminderSendDto
import com.solneno.app.data.remote.dto.StockAlertDto
import com.solneno.app.data.remote.dto.StockAlertItemDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import java.net.URLEncoder
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.WeakHashMap
import kotlin.math.ceil

/** Statuses of a transaction that is not (yet) a done deal: a quotation, a purchase awaiting approval. */
val OPEN_STATUSES = setOf("quotation", "pending")

/** Purchases made here (forecast reorder) that have not moved stock yet, per business. */
val awaitingStock = WeakHashMap<BizData, MutableSet<Int>>()

fun BizData.awaiting(): MutableSet<Int> = awaitingStock.getOrPut(this) { HashSet() }

val BizData.batches get() = table<ProductBatchDto>("batches") { r, id -> r.copy(id = id) }
val BizData.reminders get() = table<ReminderDto>("reminders") { r, id -> r.copy(id = id) }

/** A stored date's day, or null. */
fun isoDay(s: String?): LocalDate? = s?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

/** A date field of a request: null when blank, 422 when it is no date. */
fun requestDate(s: String?, name: String): LocalDate? =
    s?.takeIf { it.isNotBlank() }?.let { isoDay(it) ?: throw StubError(422, "The $name is not a valid date.") }

/** Units of each product sold (less returns) in done sales of the last [days] days, and their revenue. */
fun BizData.salesSince(days: Int): Map<Int, Pair<Double, Double>> {
    val from = LocalDate.now().minusDays(days.toLong())
    val out = HashMap<Int, Pair<Double, Double>>()
    transactions.all().filter { it.type in setOf("sale", "sale_return") && it.status !in OPEN_STATUSES && (isoDay(it.date) ?: from) > from }
        .forEach { t ->
            val s = if (t.type == "sale") 1.0 else -1.0
            t.items.forEach { i -> val pid = i.productId ?: return@forEach
                val (q, r) = out[pid] ?: (0.0 to 0.0)
                out[pid] = (q + s * i.qty) to (r + s * i.total)
            }
        }
    return out
}

private fun ProductDto.low() = trackStock && (stockQty <= 0 || stockQty <= lowStockAlert)

private fun urlText(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

/** Days-of-stock forecast of each stocked product; [lookback] days of sales give the daily rate. */
private fun BizData.forecast(lookback: Int = 60, cover: Int = 30, lead: Int = 7): ForecastDto {
    val sales = salesSince(lookback)
    val today = LocalDate.now()
    val rows = products.all().filter { it.trackStock }.map { p ->
        val sold = sales[p.id]?.first ?: 0.0
        val avg = sold / lookback
        val left = if (avg > 0) (p.stockQty.coerceAtLeast(0.0) / avg).toInt() else null
        val status = when {
            p.stockQty <= 0 -> "out"
            left == null -> "idle"
            left <= lead -> "critical"
            left <= cover -> "soon"
            left > cover * 3 -> "overstock"
            else -> "healthy"
        }
        // সময়মতো পৌঁছাতে: (কভার + লিড টাইম) দিনের বিক্রি, হাতে থাকা বাদে
        val qty = if (status in setOf("out", "critical", "soon")) ceil(avg * (cover + lead) - p.stockQty.coerceAtLeast(0.0)).coerceAtLeast(0.0) else 0.0
        ForecastRowDto(p.id, p.name, p.stockQty, p.unit?.name, sold, Math.round(avg * 100) / 100.0, left,
            left?.let { today.plusDays(it.toLong()).toString() }, qty, qty * p.purchasePrice, status,
            status.replaceFirstChar { it.uppercase() })
    }.sortedBy { it.daysLeft ?: Int.MAX_VALUE }
    val n = { s: String -> rows.count { it.status == s } }
    return ForecastDto(rows, lookback, cover, lead, today.minusDays(lookback.toLong()).toString(), today.toString(),
        ForecastSummaryDto(rows.size, n("out"), n("critical"), n("soon"), n("healthy"), n("idle"), n("overstock"),
            rows.count { it.reorderQty > 0 }, rows.sumOf { it.reorderCost }))
}

private fun BizData.batchOut(b: ProductBatchDto): ProductBatchDto {
    val exp = isoDay(b.expiryDate)
    val today = LocalDate.now()
    return b.copy(product = products[b.productId]?.name ?: b.product, expired = exp != null && exp < today,
        expiringSoon = exp != null && exp >= today && exp <= today.plusDays(30))
}

/** Days since the party's last transaction and its day; null, null when it has none. */
private fun BizData.lastTrx(partyId: Int): LocalDate? =
    transactions.all().filter { it.party?.id == partyId }.mapNotNull { isoDay(it.date) }.maxOrNull()

private fun BizData.reminderOut(r: ReminderDto) = parties[r.partyId]?.let { r.copy(partyName = it.name, partyPhone = it.phone) } ?: r

fun Router.toolRoutes() {
    get("forecast") { data(biz.forecast()) }

    get("forecast/reorder") { data(biz.forecast().rows.filter { it.reorderQty > 0 }) }

    // Reorder: one purchase awaiting approval; stock comes in when it is completed (quotes convert).
    post("forecast/order") {
        val b = biz
        val r = body<ForecastOrderRequest>()
        b.requireAbility("forecast")
        if (r.items.isEmpty()) throw StubError(422, "Pick products to reorder.")
        val party = r.partyId?.let { b.parties[it] ?: throw StubError(422, "The selected party is invalid.") }
        val lines = r.items.map { i ->
            val p = b.products[i.productId] ?: throw StubError(422, "The selected product ${i.productId} is invalid.")
            if (i.qty <= 0) throw StubError(422, "Each item needs a quantity above zero.")
            TransactionItemDto(b.store.nextId(), p.id, p.name, i.qty, p.purchasePrice, p.purchasePrice, total = i.qty * p.purchasePrice)
        }
        val total = lines.sumOf { it.total }
        val no = b.transactions.all().count { it.invoiceNo?.startsWith("PO-") == true } + 1
        val t = b.transactions.add(TransactionDto(0, "purchase", "PO-$no", LocalDate.now().toString(), total, total = total,
            paid = total, party = party, items = lines, status = if (r.draft) "quotation" else "pending", note = "Reorder from forecast"))
        b.awaiting() += t.id
        data(t)
    }

    get("stock/alerts") {
        val items = biz.products.all().filter { it.low() }.sortedBy { it.stockQty }.map { StockAlertItemDto(it.id, it.name, it.stockQty, it.lowStockAlert) }
        val msg = if (items.isEmpty()) "" else "Low stock (${items.size}):\n" + items.joinToString("\n") { "• ${it.name}: ${plainNum(it.stock)} (limit ${plainNum(it.alert)})" }
        data(StockAlertDto(items.size, items, msg, if (items.isEmpty()) "" else "https://wa.me/?text=" + urlText(msg)))
    }

    get("batches") {
        val rows = biz.batches.all().map { biz.batchOut(it) }.sortedWith(compareBy<ProductBatchDto> { it.expiryDate == null }.thenBy { it.expiryDate })
        data(BatchIndexDto(rows, rows.count { it.expiringSoon }, rows.count { it.expired }))
    }

    post("batches") {
        val b = biz
        val r = body<BatchCreateRequest>()
        b.requireAbility("batches")
        val p = b.products[r.productId] ?: throw StubError(422, "The selected product is invalid.")
        if (r.batchNo.isBlank()) throw StubError(422, "The batch number is required.")
        if (r.qty <= 0) throw StubError(422, "The quantity must be above zero.")
        val exp = requestDate(r.expiryDate, "expiry date")
        data(b.batchOut(b.batches.add(ProductBatchDto(0, p.id, p.name, r.batchNo.trim(), r.qty, exp?.toString(), note = r.note))))
    }

    delete("batches/{id}") { biz.batches.remove(intParam("id")); done() }

    // A: the products making the first 80% of revenue, B: the next 15%, C: the rest; dead: stock but no sale.
    get("abc") {
        val b = biz
        val lookback = query["lookback"]?.toIntOrNull()?.coerceIn(1, 3650) ?: 90
        val sales = b.salesSince(lookback)
        val revenue = sales.values.sumOf { it.second }
        var run = 0.0
        val sold = sales.filter { it.value.second > 0 }.entries.sortedByDescending { it.value.second }.mapNotNull { (pid, v) ->
            val p = b.products[pid] ?: return@mapNotNull null
            val share = v.second / revenue * 100
            val cls = if (run < 80) "A" else if (run < 95) "B" else "C"
            run += share
            AbcRowDto(pid, p.name, p.stockQty, v.first, v.second, false, cls, Math.round(share * 10) / 10.0)
        }
        val dead = b.products.all().filter { it.trackStock && it.stockQty > 0 && (sales[it.id]?.first ?: 0.0) <= 0 }
            .map { AbcRowDto(it.id, it.name, it.stockQty, 0.0, 0.0, true, "dead", 0.0) }
        val rows = sold + dead
        data(AbcDto(rows, lookback, rows.count { it.abcClass == "A" }, rows.count { it.abcClass == "B" }, rows.count { it.abcClass == "C" }, dead.size, revenue))
    }

    // Customers who owe and have made no transaction for `days` days or more.
    get("dormant-parties") {
        val b = biz
        val days = query["days"]?.toIntOrNull()?.coerceAtLeast(1) ?: 30
        val limit = query["limit"]?.toIntOrNull()?.coerceIn(1, 1000) ?: 200
        val today = LocalDate.now()
        val rows = b.parties.all().filter { it.type == "customer" }.mapNotNull { p ->
            val bal = b.partyBalance(p)
            val last = b.lastTrx(p.id)
            val gap = last?.let { ChronoUnit.DAYS.between(it, today).toInt() }
            if (bal <= 0.009 || (gap != null && gap < days)) null
            else DormantPartyDto(p.id, p.name, p.phone, bal, last?.toString(), gap)
        }.sortedByDescending { it.balance }
        data(DormantIndexDto(days, rows.size, rows.take(limit)))
    }

    get("reminders") { data(biz.reminders.all().map { biz.reminderOut(it) }.sortedBy { it.remindAt }) }

    post("reminders") {
        val b = biz
        val r = body<ReminderRequest>()
        val p = b.parties[r.partyId] ?: throw StubError(422, "The selected party is invalid.")
        val at = requestDate(r.remindAt, "reminder date") ?: throw StubError(422, "The reminder date is required.")
        if (r.channel !in setOf("whatsapp", "sms")) throw StubError(422, "The channel must be whatsapp or sms.")
        val amount = r.amount ?: b.partyBalance(p)
        if (amount <= 0) throw StubError(422, "${p.name} owes nothing.")
        data(b.reminderOut(b.reminders.add(ReminderDto(0, p.id, remindAt = r.remindAt.trim().ifEmpty { at.toString() }, amount = amount,
            channel = r.channel, message = r.message?.takeIf { it.isNotBlank() }))))
    }

    put("reminders/{id}") {
        val b = biz
        val old = b.reminders.find(intParam("id"))
        val r = body<ReminderEditRequest>()
        requestDate(r.remindAt, "reminder date") ?: throw StubError(422, "The reminder date is required.")
        if (r.channel != null && r.channel !in setOf("whatsapp", "sms")) throw StubError(422, "The channel must be whatsapp or sms.")
        data(b.reminderOut(b.reminders.update(old.id, old.copy(remindAt = r.remindAt.trim(), channel = r.channel ?: old.channel,
            message = r.message ?: old.message, status = "pending"))))
    }

    delete("reminders/{id}") { biz.reminders.remove(intParam("id")); done() }

    // Sending makes the message and its links; the app opens them, so nothing leaves from here.
    post("reminders/{id}/send") {
        val b = biz
        val r = b.reminders.find(intParam("id"))
        val p = b.parties.find(r.partyId)
        val phone = p.phone?.filter { it.isDigit() }?.takeIf { it.isNotEmpty() } ?: throw StubError(422, "${p.name} has no phone number.")
        val msg = r.message ?: "Assalamu alaikum ${p.name}. Your due at ${b.info.name} is Tk ${plainNum(b.partyBalance(p))} — please pay it."
        b.reminders.update(r.id, r.copy(status = "sent"))
        val intl = if (phone.startsWith("88")) phone else "88$phone"
        data(ReminderSendDto("https://wa.me/$intl?text=" + urlText(msg), "sms:$phone?body=" + urlText(msg)))
    }
}

/** A number without a needless ".0". */
fun plainNum(v: Double): String = if (v == Math.floor(v)) v.toLong().toString() else String.format(java.util.Locale.US, "%.2f", v)
