/*
 * The stub's order endpoints, called directly through ShopApi: orders are placed on the public
 * shop path without auth, and the owner's side is read through ok, send and refused. One test
 * covers the shop's own pricing, the paid-plan gate, and unknown product or shop ids. The other
 * follows stock through confirm, delivery and cancel and checks the stats and the status filter.
 * The stub is stopped after each test.
 */
package com.solneno.app.orders

import com.solneno.app.data.remote.dto.OrderListDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.ShopApi
import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The stub's order rules: storefront prices, the paid-plan gate, stats and filter, stock while approved. */
class OrderRulesTest {
    private val api = ShopApi()
    @After fun down() = StubServer.stop()

    /**
     * The product is written straight into the stub's store at 180 a unit with the given stock,
     * and its id is returned.
     */
    private fun product(stock: Double) = api.biz.products.add(ProductDto(id = 0, name = "Oil", salePrice = 180.0, stockQty = stock)).id

    /**
     * Each order is posted with an item price of 1 and a delivery charge of 50, and the new
     * order's id is read from the answer.
     */
    private fun place(product: Int, qty: Int): Int = api.ok("POST", "shop/${api.biz.id}/orders", """{"customer_name":"Karim",
        "customer_phone":"018","delivery_charge":50,"items":[{"id":$product,"name":"x","qty":$qty,"price":1}]}""", auth = false)
        .jsonObject["id"]!!.jsonPrimitive.int

    /**
     * status defaults to empty, and the tests use that for the whole list.
     */
    private fun list(status: String = "") = StubJson.decodeFromJsonElement<OrderListDto>(api.ok("GET", "orders?status=$status"))

    @Test fun theShopPricesTheOrderAndTheAppNeedsAPaidPlan() {
        val oil = product(5.0)
        place(oil, 2)
        // The order was taken from the shop, yet before the paid plan the owner's list answers
        // 403.
        assertEquals(403, api.refused("GET", "orders").first)
        StubServer.grantPaidPlan(ShopApi.PHONE)
        val o = list().orders.single()
        // 2 × 180 at the shop's price, not the posted one, plus delivery
        assertEquals(410.0, o.total, 0.0)
        assertEquals("Oil", o.items.single().name)
        // An unknown product id gives 422, while an unknown shop id gives 404 even with an empty
        // item list.
        assertEquals(422, api.send("POST", "shop/${api.biz.id}/orders", """{"customer_name":"K","customer_phone":"1","items":[{"id":999,"name":"x","qty":1}]}""", auth = false).first)
        assertEquals(404, api.send("POST", "shop/999/orders", """{"customer_name":"K","customer_phone":"1","items":[]}""", auth = false).first)
    }

    @Test fun stockIsOutWhileApprovedAndAShortOrderIsRefused() {
        StubServer.grantPaidPlan(ShopApi.PHONE)
        val oil = product(3.0)
        val a = place(oil, 2)
        val b = place(oil, 2)
        api.ok("POST", "orders/$a/confirm")
        // Confirming a takes its 2 units, and 3 − 2 = 1.
        assertEquals(1.0, api.biz.products[oil]!!.stockQty, 0.0)
        // b also needs 2 but only 1 is left, so it is refused with a message that states the stock
        // left.
        assertEquals(422 to "Not enough stock of Oil: 1.0 left.", api.refused("POST", "orders/$b/confirm"))
        // A second confirm of a is refused, so its stock is not taken twice.
        assertEquals(422, api.refused("POST", "orders/$a/confirm").first)
        api.ok("PUT", "orders/$a/status", """{"status":"delivered"}""")
        // Marking it delivered leaves stock where the confirm put it.
        assertEquals(1.0, api.biz.products[oil]!!.stockQty, 0.0)
        val stats = list().stats
        // b is pending and a is delivered, so nothing is confirmed. Revenue is a's 2 × 180 + 50 =
        // 410 alone.
        assertEquals(listOf(1, 0, 1), listOf(stats.pending, stats.confirmed, stats.delivered))
        assertEquals(410.0, stats.revenue, 0.0)
        assertEquals(listOf(b), list("pending").orders.map { it.id })
        api.ok("PUT", "orders/$b/status", """{"status":"cancelled"}""")
        // A cancelled order cannot move back to pending.
        assertEquals(422, api.refused("PUT", "orders/$b/status", """{"status":"pending"}""").first)
        api.ok("PUT", "orders/$a/status", """{"status":"cancelled"}""")
        // Cancelling b changed nothing because it was never confirmed, while cancelling a returns
        // its 2 units: 1 + 2 = 3.
        assertEquals(3.0, api.biz.products[oil]!!.stockQty, 0.0)
        // An unknown status word is refused with 422, and an unknown order id with 404.
        assertEquals(422, api.refused("PUT", "orders/$a/status", """{"status":"lost"}""").first)
        assertEquals(404, api.refused("PUT", "orders/999/status", """{"status":"delivered"}""").first)
    }
}
