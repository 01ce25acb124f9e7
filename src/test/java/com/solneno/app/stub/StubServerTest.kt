/*
 * Checks the stub's own sign-in rules through StubClient: a wrong password, a wrong registration
 * code, and calls made with no token or after logout. Each test starts from an unregistered client
 * and stops the stub afterwards. The private register takes an optional code so that one test can
 * send a code that does not match.
 */
package com.solneno.app.stub

import com.solneno.app.StubClient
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
    private lateinit var stub: StubClient

    /**
     * Unlike the other rules tests, up() does not register, so each test decides how registration
     * goes.
     */
    @Before fun up() { stub = StubClient() }
    @After fun down() = StubServer.stop()

    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)
    private fun JsonObject.text(key: String) = this[key]!!.jsonPrimitive.content
    private fun register(code: String? = null) = stub.register(code)

    @Test fun wrongPasswordIsRefusedWithTheEnvelopesMessage() {
        assertEquals(200, register().first)
        val (status, body) = send("POST", "login", """{"login":"01712345678","password":"wrong-one"}""")
        // A wrong password still gets HTTP 200; the refusal shows only as success false and the
        // message.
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
        // The refused registration left no account, so logging in with its details gets the
        // wrong-login message.
        assertEquals("Wrong mobile/e-mail or password.", send("POST", "login", """{"login":"01712345678","password":"secret1"}""").second.text("message"))
    }

    @Test fun requestWithoutTokenGets401() {
        register()
        val token = stub.token
        // Clearing the token and then restoring it shows that the 401 comes from the missing
        // token, not from the account.
        stub.token = null
        val (status, body) = send("GET", "me")
        assertEquals(401, status)
        assertFalse(body["success"]!!.jsonPrimitive.boolean)
        stub.token = token
        assertEquals("Rahim", send("GET", "me").second["data"]!!.jsonObject["user"]!!.jsonObject.text("name"))
        send("POST", "logout")
        // After logout the same token is refused, so logout ends it on the stub's side.
        assertEquals(401, send("GET", "me").first)
    }
}
