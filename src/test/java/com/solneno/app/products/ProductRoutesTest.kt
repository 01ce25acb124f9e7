/*
 * Exercises the stub's product, catalog and variant routes through StubClient. Each test registers
 * a fresh user. ok insists on a 200 reply and returns its "data" field, while send is used
 * wherever an error status is expected. The tests check that stock is built from moves with
 * replays counted once, that category, unit and brand links come back with their current names and
 * counts, that missing or mismatched records give 404, and the free plan's product cap and variant
 * block until a paid plan is granted.
 */
package com.solneno.app.products

import com.solneno.app.StubClient
import com.solneno.app.stub.StubServer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The stub's product rules: stock from moves, resolved catalog links, 404s, the free plan's product limit. */
class ProductRoutesTest {

    @Before fun up() {
        // register creates the user and business that every later call uses.
        stub = StubClient().apply { register() }
    }

    /**
     * Stopping the stub after each test gives every test an empty store.
     */
    @After fun down() = StubServer.stop()

    private lateinit var stub: StubClient
    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)

    /**
     * The whole reply serves as the assertion message, so a wrong status shows the stub's error.
     */
    private fun ok(method: String, path: String, body: String? = null): JsonElement {
        val (status, reply) = send(method, path, body)
        assertEquals(reply.toString(), 200, status)
        return reply["data"]!!
    }

    /**
     * Reads the record's id, throwing if it is absent.
     */
    private val JsonElement.id get() = jsonObject["id"]!!.jsonPrimitive.int
    private fun JsonElement.num(key: String) = jsonObject[key]!!.jsonPrimitive.double

    @Test fun stockIsTheSumOfItsMovesAndAReplayedAdjustmentCountsOnce() {
        // The client_uuid tags this create so that a replay of it can be recognised.
        val p = ok("POST", "products", """{"name":"Rice","sale_price":80,"stock_qty":10,"client_uuid":"u1"}""")
        assertEquals(10.0, p.num("stock_qty"), 0.0)
        ok("POST", "products/${p.id}/adjust-stock", """{"qty_change":-3,"client_uuid":"a1"}""")
        // Sending client_uuid a1 again leaves stock at 7 rather than 4.
        val again = ok("POST", "products/${p.id}/adjust-stock", """{"qty_change":-3,"client_uuid":"a1"}""")
        assertEquals(7.0, again.num("stock_qty"), 0.0)
        // The form sends the stock it shows; 20 is recorded as a move of +13.
        val edited = ok("PUT", "products/${p.id}", """{"name":"Rice","sale_price":85,"stock_qty":20,"low_stock_alert":5}""")
        assertEquals(20.0, edited.num("stock_qty"), 0.0)
        // 20 − 19 = 1, below the alert of 5, so the product shows up in the low-stock list.
        ok("POST", "products/${p.id}/adjust-stock", """{"qty_change":-19}""")
        val low = ok("GET", "products?low_stock=true").jsonArray
        assertEquals(listOf(p.id), low.map { it.id })
        // A replayed create gives back the same product.
        assertEquals(p.id, ok("POST", "products", """{"name":"Rice","sale_price":80,"stock_qty":10,"client_uuid":"u1"}""").id)
        assertEquals(1, ok("GET", "products").jsonArray.size)
    }

    @Test fun aProductCarriesItsCategoryAndUnitAsTheyAreNow() {
        val cat = ok("POST", "categories", """{"name":"Grocery"}""")
        val unit = ok("POST", "units", """{"name":"Kilogram","short_name":"kg"}""")
        val brand = ok("POST", "brands", """{"name":"Pran"}""")
        val p = ok("POST", "products", """{"name":"Rice","sale_price":80,"category_id":${cat.id},"unit_id":${unit.id},"brand_id":${brand.id}}""")
        assertEquals("kg", p.jsonObject["unit"]!!.jsonObject["short_name"]!!.jsonPrimitive.content)
        // Renaming the category after the product was created.
        ok("PUT", "categories/${cat.id}", """{"name":"Staples"}""")
        val listed = ok("GET", "products?search=rice").jsonArray.single()
        assertEquals("Staples", listed.jsonObject["category"]!!.jsonObject["name"]!!.jsonPrimitive.content)
        // Each category and brand reports how many products use it.
        assertEquals(1, ok("GET", "categories").jsonArray.single().jsonObject["products_count"]!!.jsonPrimitive.int)
        assertEquals(1, ok("GET", "brands").jsonArray.single().jsonObject["products_count"]!!.jsonPrimitive.int)
        // Deleting the unit leaves the product without one.
        ok("DELETE", "units/${unit.id}")
        assertEquals("null", ok("GET", "products").jsonArray.single().jsonObject["unit"].toString())
        // An unknown category id is refused with 422.
        assertEquals(422, send("POST", "products", """{"name":"Oil","sale_price":1,"category_id":999}""").first)
        // A name that differs from an existing category only by case and a trailing space is
        // refused with 422.
        assertEquals(422, send("POST", "categories", """{"name":"staples "}""").first)
    }

    @Test fun missingRecordsAre404() {
        val a = ok("POST", "products", """{"name":"Shirt","sale_price":500}""")
        val b = ok("POST", "products", """{"name":"Pant","sale_price":700}""")
        // Variants need a paid plan.
        StubServer.grantPaidPlan("01712345678")
        val v = ok("POST", "products/${a.id}/variants", """{"name":"Red / XL","stock_qty":4}""")
        // With no sale_price given, the variant takes the product's 500.
        assertEquals(500.0, v.num("sale_price"), 0.0)
        // The variant belongs to the first product, so addressing it under the second one gives
        // 404.
        assertEquals(404, send("DELETE", "products/${b.id}/variants/${v.id}").first)
        assertEquals(404, send("PUT", "products/999/variants/${v.id}", """{"name":"x"}""").first)
        assertEquals(404, send("POST", "products/999/adjust-stock", """{"qty_change":1}""").first)
        // Once the product is deleted, updating it or listing its variants gives 404.
        ok("DELETE", "products/${a.id}")
        assertEquals(404, send("PUT", "products/${a.id}", """{"name":"Shirt","sale_price":1}""").first)
        assertEquals(404, send("GET", "products/${a.id}/variants").first)
    }

    @Test fun theFreePlanStopsAtFiftyProductsAndVariantsNeedAPaidPlan() {
        // Creates P0 to P49.
        repeat(50) { ok("POST", "products", """{"name":"P$it","sale_price":10}""") }
        val (status, reply) = send("POST", "products", """{"name":"P50","sale_price":10}""")
        assertEquals(403, status)
        assertEquals("Plan limit reached: Product count 50 of 50. Upgrade the plan to add more.", reply["message"]!!.jsonPrimitive.content)
        val first = ok("GET", "products").jsonArray.first().id
        // Variants are refused on the free plan.
        assertEquals(403, send("POST", "products/$first/variants", """{"name":"Big"}""").first)
        StubServer.grantPaidPlan("01712345678")
        // After the grant, the 51st product is accepted and the variant goes through.
        ok("POST", "products", """{"name":"P50","sale_price":10}""")
        ok("POST", "products/$first/variants", """{"name":"Big"}""")
    }
}
