/*
 * A stand-in for the app's REST server, for runs and tests here: transactions (create, list with
 * filters and search, get, update, delete). A transaction moves the stored records: its item lines
 * move the products' stock, its due (a payment: its amount) moves the party's balance; an edit or
 * a delete first takes back what the stored transaction did.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.Paginated
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionRequest
import java.util.WeakHashMap

private val TYPES = setOf("sale", "purchase", "sale_return", "purchase_return", "expense", "income", "payment_in", "payment_out")
private val PAYMENTS = setOf("payment_in", "payment_out")

/** client_uuid -> transaction id per business, so a resent offline save is not stored twice. */
private val sentUuids = WeakHashMap<BizData, HashMap<String, Int>>()

/** Stock per item unit: purchases and sale returns bring goods in, sales and purchase returns take them out. */
private fun stockSign(type: String) = when (type) {
    "purchase", "sale_return" -> 1.0
    "sale", "purchase_return" -> -1.0
    else -> 0.0
}

/** How much [t] raises the party's balance (positive: the party owes the shop). */
private fun balanceMove(t: TransactionDto): Double = when (t.type) {
    "sale", "purchase_return", "income" -> t.due
    "purchase", "sale_return", "expense" -> -t.due
    "payment_in" -> -t.total
    "payment_out" -> t.total
    else -> 0.0
}

/** The stored transaction [r] describes (id and bill number of [old] kept); 422 for bad input. */
private fun BizData.build(r: TransactionRequest, old: TransactionDto?): TransactionDto {
    if (r.type !in TYPES) throw StubError(422, "The selected type is invalid.")
    if (r.date.isBlank()) throw StubError(422, "The date field is required.")
    val party = r.partyId?.let { parties[it] ?: throw StubError(422, "The selected party is invalid.") }
    if (r.type in PAYMENTS && party == null) throw StubError(422, "A payment needs a party.")
    val lines = r.items.orEmpty().map { i ->
        if (i.qty <= 0 || i.price < 0) throw StubError(422, "Each item needs a quantity above zero and a price.")
        val p = i.productId?.let { products[it] ?: throw StubError(422, "The selected product $it is invalid.") }
        i.copy(id = store.nextId(), name = i.name.ifBlank { p?.name.orEmpty() }, total = i.qty * i.price - i.discount)
    }
    val subtotal = if (lines.isEmpty()) r.amount ?: 0.0 else lines.sumOf { it.total }
    if (subtotal <= 0) throw StubError(422, "Enter items or an amount.")
    if (r.discount < 0 || r.discount > subtotal) throw StubError(422, "The discount exceeds the subtotal.")
    // An amount is the total as it stands (as the app's offline queue counts it); items less the discount otherwise.
    val total = r.amount ?: (subtotal - r.discount + r.vat)
    // পেমেন্ট পুরোটাই পরিশোধিত; বাকি শুধু কেনাবেচায়
    val paid = if (r.type in PAYMENTS) total else r.paid ?: total
    if (paid < 0 || paid > total + 0.009) throw StubError(422, "The paid amount exceeds the total.")
    val due = (total - paid).coerceAtLeast(0.0)
    if (due > 0 && party == null) throw StubError(422, "A party is needed for a due.")
    val prefix = info.invoicePrefix?.takeIf { it.isNotBlank() } ?: "INV"
    val next = transactions.all().mapNotNull { it.invoiceNo?.substringAfterLast('-')?.toIntOrNull() }.maxOrNull()?.plus(1) ?: 1001
    return TransactionDto(
        id = old?.id ?: 0, type = r.type, invoiceNo = old?.invoiceNo ?: "$prefix-$next",
        date = r.date, subtotal = subtotal, discount = r.discount, vat = r.vat, total = total, paid = paid, due = due,
        paymentMethod = r.paymentMethod, category = r.category, note = r.note, party = party, items = lines, status = r.status,
    )
}

/** Applies what [t] does to stock and the party's balance; [sign] -1 takes it back. */
private fun BizData.apply(t: TransactionDto, sign: Double) {
    val s = stockSign(t.type) * sign
    if (s != 0.0) t.items.forEach { i ->
        val p = i.productId?.let { products[it] } ?: return@forEach
        if (p.trackStock) products.update(p.id, p.copy(stockQty = p.stockQty + s * i.qty))
    }
    val party = t.party?.let { parties[it.id] } ?: return
    val move = balanceMove(t) * sign
    if (move != 0.0) parties.update(party.id, party.copy(balance = party.balance + move))
}

/** A transaction as sent: its party as it stands now. */
private fun BizData.out(t: TransactionDto) = t.copy(party = t.party?.let { parties[it.id] ?: it })

fun Router.transactionRoutes() {
    get("transactions") {
        val b = biz
        val q = query["search"]?.trim().orEmpty()
        val perPage = query["per_page"]?.toIntOrNull()?.coerceIn(1, 500) ?: 30
        val rows = b.transactions.all().map { b.out(it) }.filter { t ->
            (query["type"].isNullOrBlank() || t.type == query["type"]) &&
                (query["party_id"].isNullOrBlank() || t.party?.id.toString() == query["party_id"]) &&
                (query["status"].isNullOrBlank() || t.status == query["status"]) &&
                (query["from"].isNullOrBlank() || t.date.take(10) >= query.getValue("from")) &&
                (query["to"].isNullOrBlank() || t.date.take(10) <= query.getValue("to")) &&
                (q.isEmpty() || listOfNotNull(t.invoiceNo, t.note, t.category, t.party?.name, t.party?.phone)
                    .plus(t.items.map { it.name }).any { it.contains(q, ignoreCase = true) })
        }.sortedWith(compareByDescending<TransactionDto> { it.date.take(10) }.thenByDescending { it.id })
        data(Paginated(rows.drop(perPage * ((query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1)).take(perPage), rows.size, maxOf(1, (rows.size + perPage - 1) / perPage)))
    }

    get("transactions/{id}") { data(biz.out(biz.transactions.find(intParam("id")))) }

    post("transactions") {
        val b = biz
        val r = body<TransactionRequest>()
        val uuids = sentUuids.getOrPut(b) { HashMap() }
        r.clientUuid?.let { uuids[it] }?.let { b.transactions[it] }?.let { return@post data(b.out(it).copy(duplicate = true)) }
        b.requireRoom("monthly_transactions")
        val t = b.transactions.add(b.build(r, null))
        b.apply(t, 1.0)
        r.clientUuid?.let { uuids[it] = t.id }
        data(b.out(t))
    }

    put("transactions/{id}") {
        val b = biz
        val old = b.transactions.find(intParam("id"))
        val new = b.build(body<TransactionRequest>(), old)
        b.apply(old, -1.0)
        b.apply(new, 1.0)
        data(b.out(b.transactions.update(old.id, new)))
    }

    delete("transactions/{id}") {
        val b = biz
        b.apply(b.transactions.remove(intParam("id")), -1.0)
        done()
    }
}
