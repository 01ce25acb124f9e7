/*
 * Checks the stub server's dashboard endpoints from a freshly registered shop. It covers figures
 * derived from records written straight into the store, the saved widget layout and presets, and
 * the one-time claim of a web-login QR token. Each test registers before it runs and stops the
 * server afterwards, so records do not carry over between tests.
 */
package com.solneno.app.home

import com.solneno.app.StubClient
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.StubServer
import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The home/dashboard figures, the saved widget layout and the web-login QR claim, as the stub computes them. */
class DashboardStubTest {
    private val today = LocalDate.now()

    @Before fun up() {
        stub = StubClient().apply { register() }
    }
    @After fun down() = StubServer.stop()

    private lateinit var stub: StubClient
    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)

    private fun JsonObject.obj(k: String) = this[k]!!.jsonObject
    private fun JsonObject.text(k: String) = this[k]!!.jsonPrimitive.content
    private fun JsonObject.num(k: String) = this[k]!!.jsonPrimitive.double

    /**
     * Holds the store's monitor while adding, so these writes do not interleave with other code
     * that locks the same store.
     */
    private fun seed() = synchronized(StubServer.store) {
        val biz = StubServer.store.businesses.values.first()
        val item = TransactionItemDto(name = "Rice", qty = 2.0, price = 250.0, purchasePrice = 175.0, total = 500.0)
        // Today's sale: 300 taken in cash and 200 left due.
        biz.transactions.add(TransactionDto(0, "sale", date = today.toString(), total = 500.0, paid = 300.0, due = 200.0, items = listOf(item)))
        biz.transactions.add(TransactionDto(0, "expense", date = today.toString(), total = 50.0, paid = 50.0))
        // Last month's sale counts in all-time cash and in last month's range, but not in this
        // month's totals.
        biz.transactions.add(TransactionDto(0, "sale", date = today.minusMonths(1).withDayOfMonth(5).toString(), total = 90.0, paid = 90.0))
        biz.parties.add(PartyDto(0, "Karim", balance = 200.0))
        // A negative party balance is reported as a positive payable of 70.
        biz.parties.add(PartyDto(0, "Supplier", type = "supplier", balance = -70.0))
    }

    @Test fun figuresComeFromTheStoredRecords() {
        seed()
        val d = send("GET", "reports/dashboard").second.obj("data")
        assertEquals(500.0, d.num("total_sales"), 0.001)          // this month only
        assertEquals(50.0, d.num("total_expenses"), 0.001)
        assertEquals(500.0, d.num("today_sales"), 0.001)
        assertEquals(300.0, d.num("today_cash"), 0.001)
        assertEquals(200.0, d.num("today_due"), 0.001)
        assertEquals(150.0, d.num("today_profit"), 0.001)          // 500 - 2 × 175
        assertEquals(340.0, d.num("cash_balance"), 0.001)          // 300 + 90 - 50, all time
        assertEquals(200.0, d.num("receivable"), 0.001)
        assertEquals(70.0, d.num("payable"), 0.001)
        val last = today.minusMonths(1)
        // From the first to the last day of last month, so only the 90 sale falls inside.
        val prev = send("GET", "reports/dashboard?from=${last.withDayOfMonth(1)}&to=${last.withDayOfMonth(last.lengthOfMonth())}").second.obj("data")
        assertEquals(90.0, prev.num("total_sales"), 0.001)
        // A range that ends before it starts and an unparsable date are both rejected with 422.
        assertEquals(422, send("GET", "reports/dashboard?from=$today&to=${today.minusDays(1)}").first)
        assertEquals(422, send("GET", "reports/dashboard?from=yesterday").first)
    }

    @Test fun savedLayoutIsWhatTheDashboardShows() {
        val body = """{"widgets":[{"key":"recent","size":"full","is_visible":true},
            {"key":"profit","size":"small","is_visible":true},{"key":"today","size":"medium","is_visible":false}]}"""
        assertEquals(200, send("POST", "dashboard/layout", body).first)
        // "today" was saved hidden, so only the visible widgets are listed, in their saved order.
        val widgets = send("GET", "dashboard?range=today").second.obj("data")["widgets"]!!.jsonArray.map { it.jsonObject }
        assertEquals(listOf("recent", "profit"), widgets.map { it.text("key") })
        assertEquals("small", widgets[1].text("size"))
        // An unknown widget key or range name is refused with 422.
        assertEquals(422, send("POST", "dashboard/layout", """{"widgets":[{"key":"nope","size":"full","is_visible":true}]}""").first)
        assertEquals(422, send("GET", "dashboard?range=someday").first)
        // A preset replaces the saved layout, and the cashier preset lists today again even though
        // it had been hidden.
        send("POST", "dashboard/preset", """{"preset":"cashier"}""")
        val cashier = send("GET", "dashboard").second.obj("data")
        assertEquals("cashier", cashier.text("preset"))
        assertEquals(listOf("today", "recent", "payment_methods"), cashier["widgets"]!!.jsonArray.map { it.jsonObject.text("key") })
    }

    @Test fun webLoginQrIsClaimedOnce() {
        val qr = send("POST", "qr-login").second.obj("data").text("token")
        // An unknown token gets 404, the first claim of a real token gets 200, and any later claim
        // gets 409.
        assertEquals(404, send("POST", "qr-login/claim", """{"token":"not-a-code"}""").first)
        assertEquals(200, send("POST", "qr-login/claim", """{"token":"$qr"}""").first)
        // claimed is read as the primitive's text, hence the string "true".
        assertEquals("true", send("GET", "qr-login/$qr").second.obj("data").text("claimed"))
        assertEquals(409, send("POST", "qr-login/claim", """{"token":"$qr"}""").first)
    }
}
