package com.solneno.app.auth

import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The reset-code rules the forgot-password screen rests on: wrong, lapsed and used codes are refused. */
class PasswordResetRulesTest {
    private lateinit var base: String
    private val http = HttpClient.newHttpClient()
    private val phone = "01712345678"

    @Before fun up() {
        base = StubServer.start(port = 0)
        send("register/otp", """{"email":"rahim@shop.test"}""")
        send("register", """{"name":"Rahim","phone":"$phone","email":"rahim@shop.test","password":"secret1",
            "business_name":"Rahim Store","category":"মুদি দোকান","address":"12 Station Road","city":"Dhaka",
            "otp_code":"${StubServer.lastOtp("rahim@shop.test")}"}""")
    }

    @After fun down() = StubServer.stop()

    private fun send(path: String, body: String): Pair<Int, JsonObject> {
        val req = HttpRequest.newBuilder(URI.create(base + path)).POST(HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json").build()
        val res = http.send(req, HttpResponse.BodyHandlers.ofString())
        return res.statusCode() to StubJson.parseToJsonElement(res.body()).jsonObject
    }

    private fun JsonObject.message() = this["message"]!!.jsonPrimitive.content
    private fun JsonObject.field(key: String) = this["data"]!!.jsonObject[key]!!.jsonPrimitive.content

    /** Asks for a code for [identifier] and returns it as the dev banner shows it. */
    private fun askCode(identifier: String = phone) = send("forgot-password", """{"identifier":"$identifier"}""").second.field("debug_code")

    private fun verify(code: String, identifier: String = phone) =
        send("verify-reset-code", """{"identifier":"$identifier","code":"$code"}""")

    private fun login(password: String) = send("login", """{"login":"$phone","password":"$password"}""").first

    @Test fun wrongCodeIsRefusedAndTheRightOneStillWorks() {
        val code = askCode()
        val wrong = if (code == "111111") "222222" else "111111"
        assertEquals(422 to "The code is wrong.", verify(wrong).let { it.first to it.second.message() })
        assertEquals(200, verify(code).first)
    }

    @Test fun codeVerifiesOnceAndTheTokenSetsThePasswordOnce() {
        val code = askCode("+880 1712-345678")
        val token = verify(code).second.field("token")
        assertEquals("This code was already used. Ask for a new one.", verify(code).second.message())
        assertEquals(200, send("reset-password", """{"identifier":"$phone","token":"$token","password":"fresh22"}""").first)
        assertEquals(422, send("reset-password", """{"identifier":"$phone","token":"$token","password":"other33"}""").first)
        assertEquals(200, login("fresh22"))
        assertEquals(422, login("secret1"))
    }

    @Test fun lapsedCodeIsRefusedAndANewRequestReplacesTheOldCode() {
        val old = askCode("rahim@shop.test")
        StubServer.store.resets.values.single().expiresAt = System.currentTimeMillis() - 1
        assertEquals("The code has expired. Ask for a new one.", verify(old, "rahim@shop.test").second.message())
        val first = askCode()
        val second = askCode()
        if (first != second) assertEquals(422, verify(first).first)
        assertEquals(200, verify(second).first)
    }

    @Test fun unknownAccountAndTokenWithoutVerifiedCodeAreRefused() {
        assertEquals(404, send("forgot-password", """{"identifier":"01899999999"}""").first)
        askCode()
        val (status, body) = send("reset-password", """{"identifier":"$phone","token":"guess","password":"fresh22"}""")
        assertEquals(422 to "Verify the code first.", status to body.message())
        assertEquals(200, login("secret1"))
    }
}
