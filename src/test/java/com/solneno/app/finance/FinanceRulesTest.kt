/*
 * Posts transactions over HTTP to the stub server as a registered shop, then checks the reports
 * and accounting endpoints against figures worked out by hand. It also covers the day-close and
 * recurring-expense endpoints and their validation replies. Each test instance registers its own
 * shop when it is constructed and stops the server afterwards; the reports and day close need
 * s.paid() first.
 */
package com.solneno.app.finance

import com.solneno.app.StubClient
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.dayCloses
import java.time.LocalDate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Cash flow, statements, day close and recurring entries computed from transactions posted over HTTP. */
class FinanceRulesTest {
    private val s = StubClient().apply { register() }
    private val today = LocalDate.now()
    /**
     * Rice starts with 10 in stock, bought at 40 and sold at 50.
     */
    private val rice = s.biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, salePrice = 50.0, stockQty = 10.0)).id
    /**
     * Karim starts with a balance of 100.
     */
    private val karim = s.biz.parties.add(PartyDto(id = 0, name = "Karim", openingBalance = 100.0, balance = 100.0)).id

    @After fun down() = StubServer.stop()

    /**
     * post goes through ok, so any non-200 reply fails the test.
     */
    private fun post(json: String) = s.ok("POST", "transactions", json)

    /**
     * Maps each {name, amount} row to name → amount; a repeated name would keep only its last
     * amount.
     */
    private fun JsonObject.lines(key: String) = this[key]!!.jsonArray.associate {
        it.jsonObject["name"]!!.jsonPrimitive.content to it.jsonObject.num("amount")
    }

    /** Sale 140 (100 paid), purchase 400, rent 200, equipment 1000, a 5000 loan, 30 collected; tea 50 last month. */
    private fun records() {
        val d = today.toString()
        // 3 × 50 = 150 less the 10 discount is 140, with 100 paid, leaving 40 due from Karim;
        // stock drops to 7 before the purchase brings it to 17.
        post("""{"type":"sale","party_id":$karim,"date":"$d","paid":100,"discount":10,"items":[{"product_id":$rice,"name":"Rice","qty":3,"price":50}]}""")
        post("""{"type":"purchase","date":"$d","items":[{"product_id":$rice,"name":"Rice","qty":10,"price":40}]}""")
        post("""{"type":"expense","date":"$d","amount":200,"category":"Shop rent"}""")
        post("""{"type":"expense","date":"$d","amount":1000,"category":"Equipment"}""")
        post("""{"type":"income","date":"$d","amount":5000,"category":"Bank loan"}""")
        post("""{"type":"payment_in","party_id":$karim,"date":"$d","amount":30}""")
        // The last day of the previous month.
        post("""{"type":"expense","date":"${today.withDayOfMonth(1).minusDays(1)}","amount":50,"category":"Tea"}""")
    }

    @Test fun cashFlowAndStatementsFollowTheStoredRecords() {
        s.paid()
        records()
        val cf = s.ok("GET", "reports/cash-flow")
        // The opening −50 is last month's tea; closing is −50 + 100 − 400 − 200 + 30 − 1000 + 5000
        // = 3480.
        assertEquals(-50.0, cf.num("opening"), 0.0)
        assertEquals(mapOf("Sales" to 100.0, "Purchases" to -400.0, "Shop rent" to -200.0, "Collections from parties" to 30.0), cf.lines("operating"))
        // Equipment counts as investing and the loan as financing, not as operating lines.
        assertEquals(-1000.0, cf.num("total_inv"), 0.0)
        assertEquals(5000.0, cf.num("total_fin"), 0.0)
        assertEquals(3480.0, cf.num("closing"), 0.0)
        assertEquals(0.0, s.ok("GET", "reports/cash-flow?from=2020-01-01&to=2020-12-31").num("closing"), 0.0)
        assertEquals(422, s.send("GET", "reports/cash-flow?from=2026-02-01&to=2026-01-01").first)

        val inc = s.ok("GET", "accounting/income-statement")
        assertEquals(140.0, inc.num("total_income"), 0.0)   // the loan is not income
        assertEquals(120.0, inc.num("cogs"), 0.0)           // 3 × 40
        // Last month's tea appears here, so this statement's default period reaches further back
        // than the cash flow's.
        assertEquals(mapOf("Shop rent" to 200.0, "Tea" to 50.0), inc.lines("operating"))
        // 140 − 120 − 200 − 50 = −230; the equipment is not expensed.
        assertEquals(-230.0, inc.num("net_profit"), 0.0)

        val bs = s.ok("GET", "accounting/balance-sheet")
        // stock 17 × 40, Karim owes 100 + 40 − 30, as the stored records say
        assertEquals(mapOf("Cash" to 3480.0, "Inventory" to 680.0, "Fixed assets" to 1000.0, "Receivables" to s.biz.parties[karim]!!.balance), bs.lines("assets"))
        assertEquals(17.0 * 40, s.biz.products[rice]!!.stockQty * 40, 0.0)
        assertEquals(mapOf("Loans" to 5000.0), bs.lines("liabilities"))
        assertEquals(270.0, bs.num("total_equity"), 0.0)    // opening capital 500, net −230
        assertEquals(true, bs["balanced"]!!.jsonPrimitive.content.toBoolean())

        val tb = s.ok("GET", "accounting/trial-balance")
        assertEquals(tb.num("total_debit"), tb.num("total_credit"), 0.0)
        assertEquals(true, tb["balanced"]!!.jsonPrimitive.content.toBoolean())
    }

    @Test fun dayCloseKeepsTheCountAndRefusesASecondClose() {
        assertEquals(403, s.send("GET", "day-close").first)   // a paid feature
        s.paid()
        records()
        val day = s.ok("GET", "day-close")
        // Only today's records count: in is 100 + 5000 + 30 and out is 400 + 200 + 1000, so
        // expected cash is 3530, without the −50 that opens the cash flow.
        assertEquals(5130.0, day.num("cash_in"), 0.0)
        assertEquals(1600.0, day.num("cash_out"), 0.0)
        assertEquals(3530.0, day.num("expected_cash"), 0.0)
        assertEquals(422, s.send("POST", "day-close", """{"counted_cash":-1}""").first)
        val closed = s.ok("POST", "day-close", """{"counted_cash":3500,"note":"short"}""")
        assertEquals(true, closed["closed"]!!.jsonPrimitive.content.toBoolean())
        // difference = counted − expected = 3500 − 3530.
        assertEquals(-30.0, s.biz.dayCloses.getValue(today.toString()).difference, 0.0)
        // A second close of the same day is refused even when it offers the exact expected amount.
        assertEquals("This day is already closed.", message(s.send("POST", "day-close", """{"counted_cash":3530}""")))
    }

    @Test fun recurringRunCreatesEachDueExpenseOnce() {
        s.paid()
        val day = today.dayOfMonth.coerceAtMost(28)
        // Day 31 and a zero amount are both refused with 422.
        assertEquals(422, s.send("POST", "recurring", """{"title":"Wifi","amount":800,"day_of_month":31}""").first)
        assertEquals(422, s.send("POST", "recurring", """{"title":"Wifi","amount":0,"day_of_month":1}""").first)
        s.ok("POST", "recurring", """{"title":"Wifi","amount":800,"day_of_month":$day,"client_uuid":"r-1"}""")
        // The same client_uuid again, so the listing below still holds a single entry.
        s.ok("POST", "recurring", """{"title":"Wifi","amount":800,"day_of_month":$day,"client_uuid":"r-1"}""")
        assertEquals(1, s.send("GET", "recurring").second["data"]!!.jsonArray.size)
        val due = if (today.dayOfMonth <= 28) 1 else 0
        assertEquals(due, s.ok("POST", "recurring/run")["created"]!!.jsonPrimitive.int)
        assertEquals(0, s.ok("POST", "recurring/run")["created"]!!.jsonPrimitive.int)
        // No other expenses exist in this test, so the total comes from the run alone.
        assertEquals(due * 800.0, s.biz.transactions.all().filter { it.type == "expense" }.sumOf { it.total }, 0.0)
        val next = s.send("GET", "recurring").second["data"]!!.jsonArray.single().jsonObject["next_date"]!!.jsonPrimitive.content
        // ISO dates compare correctly as strings.
        assertTrue(next > today.toString())
    }
}
