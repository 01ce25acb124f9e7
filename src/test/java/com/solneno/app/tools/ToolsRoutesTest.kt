/*
 * Drives the stub HTTP server directly with java.net.http, on a fresh server and a freshly
 * registered shop for each test. Setup asks for an OTP, reads it back from the stub, registers,
 * and keeps the returned token. send attaches that token as a bearer header by default. ok asserts
 * a 200 and unwraps the "data" envelope, while status keeps only the code. The tests cover a
 * password change that revokes other sessions, paid-plan gating, transfers replayed by
 * client_uuid, and import de-duplication.
 */
package com.solneno.app.tools

import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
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

/** The stub's rules behind the business profile, warehouses and data import. */
class ToolsRoutesTest {
    private lateinit var base: String
    /**
     * Null until up finishes registering; send's default bearer reads it at each call, so the OTP
     * and register requests in up go out without a header.
     */
    private var token: String? = null
    private val http = HttpClient.newHttpClient()

    @Before fun up() {
        // Port 0 lets the stub pick a free port; the returned base is prefixed to paths that carry
        // no leading slash.
        base = StubServer.start(port = 0)
        // Must come before register, whose otp_code is read back from StubServer.lastOtp for the
        // same email.
        send("POST", "register/otp", """{"email":"rahim@shop.test"}""")
        val (_, reg) = send("POST", "register", """{"name":"Rahim","phone":"01712345678","email":"rahim@shop.test",
            "password":"secret1","business_name":"Rahim Store","category":"Grocery","address":"12 Station Road",
            "city":"Dhaka","otp_code":"${StubServer.lastOtp("rahim@shop.test")}"}""")
        // The !! chain makes setup fail at once if the register reply has no data.token.
        token = reg["data"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }

    /**
     * The stub is stopped after each test, so the next test's up starts a new server and registers
     * again.
     */
    @After fun down() = StubServer.stop()

    /**
     * A null body sends no body, and a null bearer leaves out the Authorization header; every
     * reply body is parsed as a JSON object, so a non-object reply throws here.
     */
    private fun send(method: String, path: String, body: String? = null, bearer: String? = token): Pair<Int, JsonObject> {
        val req = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json")
        // The header is added to the builder in place; the result of let is discarded.
        bearer?.let { req.header("Authorization", "Bearer $it") }
        val res = http.send(req.build(), HttpResponse.BodyHandlers.ofString())
        return res.statusCode() to StubJson.parseToJsonElement(res.body()).jsonObject
    }

    private fun ok(method: String, path: String, body: String? = null): JsonElement {
        val (status, reply) = send(method, path, body)
        // The whole reply is the assertion message, so a wrong status shows the server's answer.
        assertEquals(reply.toString(), 200, status)
        return reply["data"]!!
    }

    private fun status(method: String, path: String, body: String? = null) = send(method, path, body).first

    private val JsonElement.id get() = jsonObject["id"]!!.jsonPrimitive.int

    @Test fun aPasswordChangeNeedsTheCurrentOneAndEndsOtherSignIns() {
        // A second session signs in with the phone as login and gets its own token.
        val (_, other) = send("POST", "login", """{"login":"01712345678","password":"secret1"}""", bearer = null)
        val otherToken = other["data"]!!.jsonObject["token"]!!.jsonPrimitive.content
        // A wrong current password and a mismatched confirmation are each refused with 422 before
        // the valid change.
        assertEquals(422, status("POST", "profile/password", """{"current_password":"wrong1","password":"newpass1","password_confirmation":"newpass1"}"""))
        assertEquals(422, status("POST", "profile/password", """{"current_password":"secret1","password":"newpass1","password_confirmation":"other11"}"""))
        ok("POST", "profile/password", """{"current_password":"secret1","password":"newpass1","password_confirmation":"newpass1"}""")
        // After the change, the other session's token is rejected, while the token of the session
        // that made the change still works.
        assertEquals(401, send("GET", "business", bearer = otherToken).first)
        ok("GET", "business")
    }

    @Test fun warehousesNeedAPaidPlanAndATransferMovesOnlyWhatIsHeld() {
        // Without a paid plan, creating a warehouse is refused with 403.
        assertEquals(403, status("POST", "warehouses", """{"name":"Shop floor"}"""))
        StubServer.grantPaidPlan("01712345678")
        val rice = ok("POST", "products", """{"name":"Rice","purchase_price":40,"sale_price":50,"stock_qty":10}""").id
        // single() asserts that a new shop has exactly one warehouse; the product's stock is
        // counted there.
        val main = ok("GET", "warehouses").jsonArray.single().id
        val floor = ok("POST", "warehouses", """{"name":"Shop floor"}""").id
        val move = """{"from_warehouse_id":$main,"to_warehouse_id":$floor,"items":[{"product_id":$rice,"qty":4}],"client_uuid":"t1"}"""
        ok("POST", "warehouses/transfer", move)
        // The same client_uuid "t1" is sent twice; the stock totals below prove that only one move
        // happened.
        ok("POST", "warehouses/transfer", move)   // an offline replay moves once
        // The floor holds 4, so asking it for 5 is refused with 422.
        assertEquals(422, status("POST", "warehouses/transfer", """{"from_warehouse_id":$floor,"to_warehouse_id":$main,"items":[{"product_id":$rice,"qty":5}]}"""))
        // Maps warehouse id to qty: main ends at 10 − 4 = 6 and the floor at 4.
        val stock = ok("GET", "warehouses/stock").jsonArray.associate { it.jsonObject["warehouse_id"]!!.jsonPrimitive.int to it.jsonObject["qty"]!!.jsonPrimitive.double }
        assertEquals(mapOf(main to 6.0, floor to 4.0), stock)
        assertEquals(404, status("GET", "warehouses/stock?warehouse_id=999"))
    }

    @Test fun anImportNeedsAPaidPlanAndSkipsWhatIsAlreadyThere() {
        // The second record differs from the first only by the case of its name, with the same
        // phone, so it is skipped; the third gives its opening balance in Bangla digits.
        val body = """{"type":"parties","records":[{"name":"Karim","phone":"018"},{"name":"karim","phone":"018"},{"name":"Jamal","opening_balance":"৫০০"}]}"""
        assertEquals(403, status("POST", "data-import/run", body))
        StubServer.grantPaidPlan("01712345678")
        // This reply's counts sit at the top level, not under "data", so ok is not used here.
        val (code, r) = send("POST", "data-import/run", body)
        assertEquals(200, code)
        assertEquals(2, r["created"]!!.jsonPrimitive.int)
        assertEquals(1, r["skipped"]!!.jsonPrimitive.int)
        val jamal = ok("GET", "parties").jsonArray.single { it.jsonObject["name"]!!.jsonPrimitive.content == "Jamal" }
        // The Bangla-digit opening balance is stored as a plain 500.0 balance.
        assertEquals(500.0, jamal.jsonObject["balance"]!!.jsonPrimitive.double, 0.0)
    }
}
