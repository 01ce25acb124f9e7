/*
 * Exercises the stub's transaction API through StubClient after registering one shop and seeding a
 * product with 10 in stock and a party straight into its store. stock and balance read the store,
 * so the assertions see the server's own effects rather than the replies alone. The sale helper
 * fixes the price at 50 and the discount at 10. The tests cover totals, the take-back on edit and
 * delete, list filters, refused input and de-duplication by client_uuid.
 */
package com.solneno.app.transactions

import com.solneno.app.StubClient
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubServer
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

/** The stub's transaction rules: stock, party balance, totals, edit/delete take-back and bad input. */
class TransactionRulesTest {
    private lateinit var biz: BizData
    private var rice = 0
    private var karim = 0

    private lateinit var stub: StubClient
    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)

    @Before fun up() {
        // register() creates the only business, so first() below is that shop.
        stub = StubClient().apply { register() }
        biz = StubServer.store.businesses.values.first()
        rice = biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, salePrice = 50.0, stockQty = 10.0)).id
        karim = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111")).id
    }

    @After fun down() = StubServer.stop()

    private fun JsonObject.data() = this["data"]!!.jsonObject
    private fun JsonObject.num(key: String) = this[key]!!.jsonPrimitive.double
    private fun stock() = biz.products[rice]!!.stockQty
    private fun balance() = biz.parties[karim]!!.balance

    /**
     * total = qty × 50 − 10 and due = total − paid; e.g. qty 3 with 100 paid gives a total of 140
     * and a due of 40.
     */
    private fun sale(qty: Int, paid: Int, type: String = "sale") =
        """{"type":"$type","party_id":$karim,"date":"2026-03-05","paid":$paid,
            "items":[{"product_id":$rice,"name":"Rice","qty":$qty,"price":50}],"discount":10}"""

    @Test fun saleLowersStockAndItsDueRaisesTheBalance() {
        val (status, body) = send("POST", "transactions", sale(qty = 3, paid = 100))
        assertEquals(200, status)
        val t = body.data()
        assertEquals(140.0, t.num("total"), 0.0)   // 3 × 50 − 10
        assertEquals(40.0, t.num("due"), 0.0)
        assertEquals(7.0, stock(), 0.0)
        assertEquals(40.0, balance(), 0.0)
        assertEquals(40.0, t["party"]!!.jsonObject.num("balance"), 0.0)

        // The edit takes back the old sale first: 1 bag, fully paid.
        val id = t["id"]!!.jsonPrimitive.int
        // Stock goes back to 10 and then loses 1, so 9; the new total is 40, fully paid, so the
        // balance drops from 40 to 0.
        send("PUT", "transactions/$id", sale(qty = 1, paid = 40))
        assertEquals(9.0, stock(), 0.0)
        assertEquals(0.0, balance(), 0.0)

        // A payment moves the balance by its amount; a purchase brings stock in.
        send("POST", "transactions", sale(qty = 4, paid = 0))
        // Total 4 × 50 − 10 = 190 with nothing paid, so the balance is 190 and stock falls from 9
        // to 5.
        assertEquals(190.0, balance(), 0.0)
        send("POST", "transactions", """{"type":"payment_in","party_id":$karim,"date":"2026-03-06","amount":90}""")
        // The payment of 90 lowers the balance to 100.
        assertEquals(100.0, balance(), 0.0)
        send("POST", "transactions", """{"type":"purchase","date":"2026-03-06","items":[{"product_id":$rice,"name":"Rice","qty":20,"price":40}]}""")
        // The purchase of 20 lifts stock from 5 to 25.
        assertEquals(25.0, stock(), 0.0)

        assertEquals(200, send("DELETE", "transactions/$id").first)
        // Deleting the edited sale returns its 1 bag: 26.
        assertEquals(26.0, stock(), 0.0)
        assertEquals(404, send("GET", "transactions/$id").first)
    }

    @Test fun listFiltersByTypeDateAndSearch() {
        send("POST", "transactions", sale(qty = 1, paid = 40))
        send("POST", "transactions", """{"type":"expense","date":"2026-02-20","amount":500,"category":"Shop rent"}""")
        send("POST", "transactions", """{"type":"income","date":"2026-03-10","amount":200,"note":"Sold old fridge"}""")
        // Reads the nested data.data array and returns each row's type.
        fun ids(q: String) = send("GET", "transactions$q").second.data()["data"]!!.jsonArray.map { it.jsonObject["type"]!!.jsonPrimitive.content }
        // Rows come newest date first.
        assertEquals(listOf("income", "sale", "expense"), ids(""))
        assertEquals(listOf("expense"), ids("?type=expense"))
        // The range keeps only the two rows dated inside that month.
        assertEquals(listOf("income", "sale"), ids("?from=2026-03-01&to=2026-03-31"))
        assertEquals(listOf("income"), ids("?search=fridge"))
        // Search also matches the party's name, regardless of case.
        assertEquals(listOf("sale"), ids("?search=karim"))
    }

    @Test fun badInputIsRefusedAndChangesNothing() {
        // qty 1 gives a total of 40, so paying 500 is refused.
        val over = send("POST", "transactions", sale(qty = 1, paid = 500))
        assertEquals(422, over.first)
        assertEquals("The paid amount exceeds the total.", over.second["message"]!!.jsonPrimitive.content)
        // With no party_id and nothing paid, the due of 40 has no party to land on.
        val credit = send("POST", "transactions", """{"type":"sale","date":"2026-03-05","paid":0,"items":[{"product_id":$rice,"name":"Rice","qty":1,"price":50}]}""")
        assertEquals("A party is needed for a due.", credit.second["message"]!!.jsonPrimitive.content)
        // An expense with no amount is refused.
        assertEquals(422, send("POST", "transactions", """{"type":"expense","date":"2026-03-05"}""").first)
        assertEquals(404, send("PUT", "transactions/999", sale(qty = 1, paid = 40)).first)
        // No refused request changed stock or stored a transaction.
        assertEquals(10.0, stock(), 0.0)
        assertEquals(0, biz.transactions.size)
    }

    @Test fun resentOfflineSaveIsStoredOnce() {
        val body = """{"type":"expense","date":"2026-03-05","amount":500,"client_uuid":"u-1"}"""
        send("POST", "transactions", body)
        val again = send("POST", "transactions", body).second.data()
        // The second post with the same client_uuid is answered with duplicate = true, and nothing
        // new is stored.
        assertEquals(true, again["duplicate"]!!.jsonPrimitive.content.toBoolean())
        assertEquals(1, biz.transactions.size)
    }
}
