/*
 * Calls the stub's POS routes through StubClient, with no UI. up registers a user, takes the
 * store's first business and seeds a product and a party directly. Each test sends JSON, then
 * checks the status codes, the replies and the store itself. The cases are the saved cart (stored,
 * filled in with names, validated, cleared), cashier mode with its PIN, and a sale with line items
 * whose stock and due land in the store.
 */
package com.solneno.app.pos

import com.solneno.app.StubClient
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The stub's POS rules: the shared cart, the cashier PIN, and a POS sale's effect on stock and dues. */
class PosRulesTest {
    /**
     * Assigned after register, so the store already holds the registered business.
     */
    private lateinit var biz: BizData
    private var rice = 0
    private var karim = 0

    private lateinit var stub: StubClient
    /**
     * Returns a pair of the status and the parsed reply, as the .first and .second uses below
     * show.
     */
    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)

    @Before fun up() {
        stub = StubClient().apply { register() }
        biz = StubServer.store.businesses.values.first()
        rice = biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, salePrice = 50.0, stockQty = 10.0)).id
        karim = biz.parties.add(PartyDto(id = 0, name = "Karim")).id
    }

    /**
     * Stopping the stub after each test gives every test a fresh store.
     */
    @After fun down() = StubServer.stop()

    /**
     * Throws when the reply has no "data" object.
     */
    private fun JsonObject.data() = this["data"]!!.jsonObject

    @Test
    fun sharedCartIsKeptUntilCleared() {
        // Each cart line carries a product id, qty and price, and "meta" travels with the cart.
        val put = send("PUT", "pos/cart", """{"cart":[{"product_id":$rice,"qty":2,"price":50}],"meta":{"party":"Karim"}}""")
        assertEquals(200, put.first)
        // The stub fills in the product's name and a key made of "p" plus the product id.
        val line = send("GET", "pos/cart").second.data()["cart"]!!.jsonArray.single().jsonObject
        assertEquals("Rice", line["name"]!!.jsonPrimitive.content)
        assertEquals("p$rice", line["key"]!!.jsonPrimitive.content)
        // An unknown product id is refused with 404.
        assertEquals(404, send("PUT", "pos/cart", """{"cart":[{"product_id":999999,"qty":1,"price":5}]}""").first)
        // A quantity of 0 is refused with 422.
        assertEquals(422, send("PUT", "pos/cart", """{"cart":[{"product_id":$rice,"qty":0,"price":5}]}""").first)
        // DELETE replies with the emptied cart, and the GET after it confirms the cart stayed
        // empty.
        assertEquals(0, send("DELETE", "pos/cart").second.data()["cart"]!!.jsonArray.size)
        assertEquals(0, send("GET", "pos/cart").second.data()["cart"]!!.jsonArray.size)
    }

    @Test
    fun cashierPinUnlocksOnlyWithTheRightPin() {
        // Enabling cashier mode without a PIN is refused.
        assertEquals(422, send("POST", "cashier", """{"enabled":true}""").first)
        // A PIN containing a letter is refused.
        assertEquals(422, send("POST", "cashier", """{"enabled":true,"pin":"12a4"}""").first)
        val on = send("POST", "cashier", """{"enabled":true,"pin":"4321"}""").second.data()
        assertTrue(on["has_pin"]!!.jsonPrimitive.boolean)
        // After enabling, the business record reports cashier mode.
        assertTrue(send("GET", "business").second.data()["cashier_mode"]!!.jsonPrimitive.boolean)
        // A wrong PIN still gets a reply with data, with "unlocked" set to false.
        assertFalse(send("POST", "pos/unlock", """{"pin":"1234"}""").second.data()["unlocked"]!!.jsonPrimitive.boolean)
        assertTrue(send("POST", "pos/unlock", """{"pin":"4321"}""").second.data()["unlocked"]!!.jsonPrimitive.boolean)
    }

    @Test
    fun posSaleLowersStockAndItsDueRaisesTheReceivable() {
        // what PosViewModel.checkout sends: a product line, a one-off line, a discount and part paid
        val sale = send("POST", "transactions", """{"type":"sale","party_id":$karim,"date":"2026-12-16","discount":10,"paid":100,
            "items":[{"product_id":$rice,"name":"Rice","qty":3,"price":50},{"name":"Bag","qty":1,"price":20}]}""")
        // The sale is accepted with 200.
        assertEquals(200, sale.first)
        // 10 − 3 = 7. The one-off line has no product id, so it moves no stock.
        assertEquals(7.0, biz.products[rice]!!.stockQty, 0.0)
        // (3 × 50 + 1 × 20) − 10 = 160 total. With 100 paid, 60 is added to the party's balance.
        assertEquals(60.0, biz.parties[karim]!!.balance, 0.0)
        // a walk-in sale can't leave a due
        assertEquals(422, send("POST", "transactions", """{"type":"sale","date":"2026-12-16","paid":10,
            "items":[{"product_id":$rice,"name":"Rice","qty":1,"price":50}]}""").first)
        // Stock stays at 7, so the refused sale moved nothing.
        assertEquals(7.0, biz.products[rice]!!.stockQty, 0.0)
    }
}
