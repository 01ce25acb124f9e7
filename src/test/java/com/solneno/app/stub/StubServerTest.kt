package com.solneno.app.stub

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

/** The stub server's own sign-in rules that the app's jobs rest on. */
class StubServerTest {
    private lateinit var base: String
    private val http = HttpClient.newHttpClient()

    @Before fun up() { base = StubServer.start(port = 0) }
    @After fun down() = StubServer.stop()

    private fun send(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, JsonObject> {
        val req = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json").header("Accept", "application/json")
        token?.let { req.header("Authorization", "Bearer $it") }
        val res = http.send(req.build(), HttpResponse.BodyHandlers.ofString())
        return res.statusCode() to StubJson.parseToJsonElement(res.body()).jsonObject
    }

    private fun JsonObject.text(key: String) = this[key]!!.jsonPrimitive.content

    private fun register(code: String? = null): Pair<Int, JsonObject> {
        send("POST", "register/otp", """{"email":"rahim@shop.test"}""")
        val otp = code ?: StubServer.lastOtp("rahim@shop.test")
        return send("POST", "register", """{"name":"Rahim","phone":"01712345678","email":"rahim@shop.test",
            "password":"secret1","business_name":"Rahim Store","category":"মুদি দোকান","address":"12 Station Road",
            "city":"Dhaka","otp_code":"$otp"}""")
    }

    @Test fun wrongPasswordIsRefusedWithTheEnvelopesMessage() {
        assertEquals(200, register().first)
        val (status, body) = send("POST", "login", """{"login":"01712345678","password":"wrong-one"}""")
        assertEquals(200, status)
        assertFalse(body["success"]!!.jsonPrimitive.boolean)
        assertEquals("Wrong mobile/e-mail or password.", body.text("message"))
        val (ok, auth) = send("POST", "login", """{"login":"01712345678","password":"secret1"}""")
        assertEquals(200, ok)
        assertEquals("Rahim Store", auth["data"]!!.jsonObject["business"]!!.jsonObject.text("name"))
    }

    @Test fun registrationCodeMustMatch() {
        val (status, body) = register(code = "000000")
        assertEquals(422, status)
        assertEquals("The e-mail code does not match.", body.text("message"))
        assertEquals("Wrong mobile/e-mail or password.", send("POST", "login", """{"login":"01712345678","password":"secret1"}""").second.text("message"))
    }

    @Test fun requestWithoutTokenGets401() {
        val token = register().second["data"]!!.jsonObject.text("token")
        val (status, body) = send("GET", "me")
        assertEquals(401, status)
        assertFalse(body["success"]!!.jsonPrimitive.boolean)
        assertEquals("Rahim", send("GET", "me", token = token).second["data"]!!.jsonObject["user"]!!.jsonObject.text("name"))
        send("POST", "logout", token = token)
        assertEquals(401, send("GET", "me", token = token).first)
    }
}
