/*
 * A stand-in for the app's REST server, for runs and tests here: the POS's own endpoints: the
 * shared cart kept per business (get, put, clear), the cashier lock's setting and its PIN check.
 * The sale itself is a POST /transactions (TransactionRoutes.kt).
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.CashierDto
import com.solneno.app.data.remote.dto.CashierSetRequest
import com.solneno.app.data.remote.dto.PosCartPut
import com.solneno.app.data.remote.dto.UnlockDto
import com.solneno.app.data.remote.dto.UnlockRequest
import java.util.WeakHashMap

/** The POS records of one business: its shared cart and the cashier PIN. */
private class PosData(var cart: PosCartPut = PosCartPut(), var pin: String? = null)

private val posData = WeakHashMap<BizData, PosData>()

private val BizData.pos: PosData get() = synchronized(posData) { posData.getOrPut(this) { PosData() } }

fun Router.posRoutes() {
    get("pos/cart") { data(biz.pos.cart) }

    put("pos/cart") {
        val b = biz
        val put = body<PosCartPut>()
        // প্রতিটি লাইন মজুদ পণ্যের; নাম পণ্য থেকে
        val lines = put.cart.map { l ->
            if (l.qty <= 0 || l.price < 0) throw StubError(422, "Each line needs a quantity above zero and a price.")
            val p = b.products[l.productId] ?: throw StubError(404, "Product ${l.productId} not found.")
            l.copy(key = l.key.ifBlank { "p${p.id}" }, name = p.name)
        }
        b.pos.cart = put.copy(cart = lines)
        data(b.pos.cart)
    }

    delete("pos/cart") {
        biz.pos.cart = PosCartPut()
        data(biz.pos.cart)
    }

    get("cashier") { data(CashierDto(biz.info.cashierMode, biz.pos.pin != null)) }

    post("cashier") {
        val b = biz
        val r = body<CashierSetRequest>()
        r.pin?.let { if (it.length !in 4..6 || !it.all(Char::isDigit)) throw StubError(422, "The PIN must be 4 to 6 digits.") }
        if (r.enabled && r.pin == null && b.pos.pin == null) throw StubError(422, "Set a PIN to turn cashier mode on.")
        r.pin?.let { b.pos.pin = it }
        b.info = b.info.copy(cashierMode = r.enabled)
        b.touch()
        data(CashierDto(b.info.cashierMode, b.pos.pin != null))
    }

    post("pos/unlock") {
        val pin = body<UnlockRequest>().pin
        if (pin.isBlank()) throw StubError(422, "The pin field is required.")
        data(UnlockDto(unlocked = biz.pos.pin != null && biz.pos.pin == pin))
    }
}
