/*
 * Calls the stub's warranty lookup route directly through ShopApi, with no UI, and decodes the
 * reply into WarrantyInfoDto. One test stores a TV's four serials and then two sales out of date
 * order, and checks the sale each serial is matched to, the customer, the expiry and the days
 * left. The other test checks the replies for an unknown serial and for a blank one.
 */
package com.solneno.app.warranty

import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.data.remote.dto.WarrantyInfoDto
import com.solneno.app.stub.SerialRow
import com.solneno.app.stub.ShopApi
import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.serials
import java.time.LocalDate
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The stub's warranty rules: a product's serials go out with its units sold in order; the warranty runs from the sale. */
class WarrantyRulesTest {
    private val api = ShopApi()
    @After fun down() = StubServer.stop()

    /**
     * The serial is put into the query as is, so callers pass only text that needs no URL
     * encoding.
     */
    private fun lookup(serial: String) = StubJson.decodeFromJsonElement<WarrantyInfoDto>(api.ok("GET", "warranty/lookup?serial=$serial"))

    @Test fun eachSerialGoesWithItsUnitSoldAndItsWarrantyRunsFromThatSale() {
        val b = api.biz
        val tv = b.products.add(ProductDto(id = 0, name = "Walton TV", salePrice = 20000.0)).id
        // The serials are A1 with 12 months, A2 with none, A3 with 6 and A4 with 12, added in that
        // order.
        listOf("A1" to 12, "A2" to 0, "A3" to 6, "A4" to 12).forEach { (s, m) -> b.serials.add(SerialRow(tv, SerialDto(0, s, m))) }
        // Thirteen months back means a 12-month warranty from this day already ended a month ago.
        val old = LocalDate.now().minusMonths(13)
        val recent = LocalDate.now().minusDays(5)
        val rina = b.parties.add(PartyDto(id = 0, name = "Rina"))
        fun sale(day: LocalDate, qty: Double, party: PartyDto?) = b.transactions.add(TransactionDto(0, "sale", null, day.toString(),
            total = qty * 20000, paid = qty * 20000, party = party, items = listOf(TransactionItemDto(productId = tv, name = "Walton TV", qty = qty, price = 20000.0))))
        // stored later but dated earlier: the older sale carries the first serial
        sale(recent, 2.0, rina)
        sale(old, 1.0, null)

        val a1 = lookup("A1")
        // A sale with no party is reported as "Walk-in customer".
        assertEquals(listOf("Walk-in customer", old.toString(), old.plusMonths(12).toString()), listOf(a1.customer, a1.saleDate, a1.warrantyExpires))
        assertFalse(a1.underWarranty)
        // An expired warranty reports 0 days left, not a negative count.
        assertEquals(0, a1.daysLeft)
        val a3 = lookup("A3")
        assertEquals(listOf("Rina", recent.toString(), recent.plusMonths(6).toString()), listOf(a3.customer, a3.saleDate, a3.warrantyExpires))
        // Days left are counted from today to the expiry, which is six months after a sale five
        // days ago.
        assertEquals(java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), recent.plusMonths(6)).toInt(), a3.daysLeft)
        // sold without months: no warranty; the fourth unit isn't sold yet
        assertEquals(listOf(recent.toString(), null, false), lookup("A2").let { listOf(it.saleDate, it.warrantyExpires, it.underWarranty) })
        assertEquals(listOf("in_stock", null), lookup("A4").let { listOf(it.status, it.saleDate) })
    }

    @Test fun anUnknownOrBlankSerialIsRefused() {
        // send returns the HTTP status together with the whole reply object, and does not require
        // success.
        val (status, reply) = api.send("GET", "warranty/lookup?serial=ZZ9")
        // An unknown serial is not an HTTP error: it comes back as 200 with success false and a
        // message naming the serial.
        assertEquals(200, status)
        assertFalse(reply["success"]!!.jsonPrimitive.boolean)
        assertEquals("No product has serial/IMEI ZZ9.", reply["message"]!!.jsonPrimitive.content)
        // %20 decodes to a single space, so a blank serial is rejected with 422, unlike the
        // unknown serial above.
        assertEquals(422, api.refused("GET", "warranty/lookup?serial=%20").first)
    }
}
