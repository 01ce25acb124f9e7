/*
 * A stand-in for the app's REST server, for runs and tests here: the data import run. Each record
 * becomes a party or a product as the app's own forms would make it; a row with no name or a
 * figure that is not a number is reported, a party or product already there is skipped. The
 * reply is the result itself, not the envelope (the app reads the raw body).
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.ImportRunRequest
import com.solneno.app.data.remote.dto.ImportRunResultDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto

/** A figure of the file: blank is 0, Bengali digits and thousands commas are read; else null. */
private fun number(v: String?): Double? {
    val t = v.orEmpty().trim().map { c -> "০১২৩৪৫৬৭৮৯".indexOf(c).let { if (it >= 0) '0' + it else c } }.joinToString("").replace(",", "")
    return if (t.isEmpty()) 0.0 else t.toDoubleOrNull()
}

fun Router.importRoutes() {
    post("data-import/run") {
        val b = biz
        val r = body<ImportRunRequest>()
        b.requireAbility("data_import")
        if (r.type !in setOf("parties", "products")) throw StubError(422, "The selected type is invalid.")
        var created = 0
        var skipped = 0
        val errors = mutableListOf<Map<String, String>>()
        r.records.forEachIndexed { i, m ->
            val row = "Row ${i + 1}"
            val name = m["name"].orEmpty().trim()
            if (name.isEmpty()) { errors += mapOf(row to "name is missing"); return@forEachIndexed }
            val bad = (if (r.type == "parties") listOf("opening_balance") else listOf("purchase_price", "sale_price", "wholesale_price", "stock_qty"))
                .firstOrNull { number(m[it]) == null }
            if (bad != null) { errors += mapOf(row to "$bad is not a number: ${m[bad]}"); return@forEachIndexed }
            if (r.type == "parties") {
                val phone = m["phone"].orEmpty().trim().ifEmpty { null }
                if (b.parties.all().any { it.name.equals(name, true) && it.phone == phone }) { skipped++; return@forEachIndexed }
                val t = m["type"].orEmpty().trim()
                val type = if (t.equals("supplier", true) || "সরবরাহ" in t || "বিক্রেতা" in t || "পাইকার" in t) "supplier" else "customer"
                val p = b.parties.add(PartyDto(id = 0, name = name, phone = phone, address = m["address"]?.trim()?.ifEmpty { null },
                    type = type, openingBalance = number(m["opening_balance"])!!))
                b.parties.update(p.id, p.copy(balance = b.partyBalance(p)))
            } else {
                val sku = m["sku"].orEmpty().trim().ifEmpty { null }
                if (b.products.all().any { it.name.equals(name, true) || (sku != null && it.sku == sku) }) { skipped++; return@forEachIndexed }
                val prices = listOf("purchase_price", "sale_price", "wholesale_price").map { number(m[it])!! }
                if (prices.any { it < 0 }) { errors += mapOf(row to "prices can't be negative"); return@forEachIndexed }
                try { b.requireRoom("products") } catch (e: StubError) { errors += mapOf(row to e.message.orEmpty()); return@forEachIndexed }
                val p = b.products.add(ProductDto(id = 0, name = name, sku = sku, purchasePrice = prices[0], salePrice = prices[1], wholesalePrice = prices[2]))
                number(m["stock_qty"])!!.takeIf { it != 0.0 }?.let { b.moveStock(p.id, it, "import") }
            }
            created++
        }
        // The app reads this reply as it is (no envelope): ok, created, skipped, errors.
        val reply = StubJson.encodeToString(ImportRunResultDto.serializer(), ImportRunResultDto(ok = true, created = created, skipped = skipped, errors = errors))
        throw StubFileReply(reply.toByteArray(), "application/json")
    }
}
