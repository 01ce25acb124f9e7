/*
 * Loyalty rules on the stub, tested over HTTP with no UI: a StubClient registers, a party is put
 * straight into its business, and sales and a return are posted as transactions. The loyalty
 * summary, the redemptions and the party sheet are then read back. The ok helper returns the JSON
 * data, and send returns a status and body pair that redeem passes on, so refusals can be checked
 * by code or message. The stub is stopped after each test.
 */
package com.solneno.app.loyalty

import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.StubClient
import com.solneno.app.finance.biz
import com.solneno.app.finance.message
import com.solneno.app.finance.ok
import com.solneno.app.finance.paid
import com.solneno.app.finance.num
import com.solneno.app.stub.StubServer
import java.time.LocalDate
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Points earned by stored sales (1 per 100 taka), taken back by returns, redeemed within the rules. */
class LoyaltyRulesTest {
    /**
     * JUnit builds a new instance for each test, so each test registers its own account.
     */
    private val s = StubClient().apply { register() }
    private val karim = s.biz.parties.add(PartyDto(id = 0, name = "Karim")).id

    @After fun down() = StubServer.stop()

    private fun sale(type: String, amount: Int) =
        s.ok("POST", "transactions", """{"type":"$type","party_id":$karim,"date":"${LocalDate.now()}","amount":$amount}""")

    /**
     * The uuid is built from the points, so two calls with the same points share it and the stub
     * treats the second as a resend of the first.
     */
    private fun redeem(points: Int, uuid: String = "u-$points") =
        s.send("POST", "loyalty/party/$karim/redeem", """{"points":$points,"client_uuid":"$uuid"}""")

    @Test fun salesEarnReturnsTakeBackAndRedeemKeepsTheRules() {
        // Before paid() the loyalty summary is refused with 403.
        assertEquals(403, s.send("GET", "loyalty").first)   // a paid feature
        s.paid()
        sale("sale", 2550)          // 25
        sale("sale", 99)            // 0
        sale("sale_return", 300)    // −3
        val all = s.ok("GET", "loyalty")
        // 25 + 0 − 3 = 22 points in total, all held by one member.
        assertEquals(22, all["total"]!!.jsonPrimitive.int)
        assertEquals(1, all["members"]!!.jsonPrimitive.int)
        assertEquals(22.0, all["top"]!!.jsonArray.single().jsonObject.num("value"), 0.0)

        assertEquals("At least 10 points can be redeemed.", message(redeem(5)))
        // 30 is more than the 22 held, so the refusal names what is left.
        assertEquals("Only 22 points are left.", message(redeem(30)))
        val r = redeem(10).second["data"]!!.jsonObject
        assertEquals(10.0, r.num("value"), 0.0)
        // 22 − 10 leaves 12.
        assertEquals(12, r["left"]!!.jsonPrimitive.int)
        redeem(10)                  // the same request again (offline resend) is not taken twice
        val party = s.ok("GET", "loyalty/party/$karim")
        assertEquals(12, party["points"]!!.jsonPrimitive.int)
        // Sorting and then reversing puts the ledger in descending order whatever order the stub
        // returns. The 99-taka sale and the resent redemption add no row, which leaves three rows.
        assertEquals(listOf(25, -3, -10), party["ledger"]!!.jsonArray.map { it.jsonObject["points"]!!.jsonPrimitive.int }.sorted().reversed())
        assertEquals(404, s.send("GET", "loyalty/party/999").first)
    }
}
