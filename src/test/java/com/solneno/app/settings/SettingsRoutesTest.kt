/*
 * Checks the stub server's settings routes over plain HTTP, without the app's screens. Each test
 * gets a freshly registered shop from StubClient in up(), and down() stops the stub, so no state
 * carries from one test to the next. send returns the status with the parsed reply, and status
 * keeps only the status. The tests post raw JSON and mostly compare status codes, reading the
 * reply only where a stored value must be checked.
 */
package com.solneno.app.settings

import com.solneno.app.StubClient
import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The stub's rules behind the settings pages: printers, password, a second business, wipe and delete by typed name. */
class SettingsRoutesTest {

    /**
     * Every test relies on the account this registration makes: login 01712345678, password
     * secret1, owner Rahim and business Rahim Store.
     */
    @Before fun up() {
        stub = StubClient().apply { register() }
    }

    /**
     * Runs after every test, pass or fail, so a failed test cannot leave the stub running for the
     * next one.
     */
    @After fun down() = StubServer.stop()

    private lateinit var stub: StubClient
    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)

    private fun status(method: String, path: String, body: String? = null) = send(method, path, body).first

    @Test fun printersKeepOneDefaultAndRefuseBadInput() {
        // An empty name is refused with 422, and so is width 500 on the next line, while width 576
        // is accepted further down.
        assertEquals(422, status("POST", "printers", """{"name":"","address":"net:10.0.0.5:9100"}"""))
        assertEquals(422, status("POST", "printers", """{"name":"A","address":"net:10.0.0.5:9100","width":500}"""))
        val first = send("POST", "printers", """{"name":"A","address":"net:10.0.0.5:9100"}""").second["data"]!!.jsonObject
        // No is_default was sent, so the stub itself marks the first printer as the default.
        assertEquals(true, first["is_default"]!!.jsonPrimitive.boolean)   // the first one is the default
        // B asks to be the default, so A must lose that flag; the filter below then expects
        // exactly one default, B.
        send("POST", "printers", """{"name":"B","address":"net:10.0.0.6:9100","width":576,"is_default":true}""")
        val list = send("GET", "printers").second["data"]!!.jsonArray.map { it.jsonObject }
        assertEquals(listOf("B"), list.filter { it["is_default"]!!.jsonPrimitive.boolean }.map { it["name"]!!.jsonPrimitive.content })
        assertEquals(200, status("DELETE", "printers/${first["id"]!!.jsonPrimitive.int}"))
        // A second delete of the same id finds nothing and gets 404 instead of 200.
        assertEquals(404, status("DELETE", "printers/${first["id"]!!.jsonPrimitive.int}"))
    }

    @Test fun passwordChangeNeedsTheCurrentOneAndAMatchingConfirmation() {
        val body = { cur: String, new: String, conf: String -> """{"current_password":"$cur","password":"$new","password_confirmation":"$conf"}""" }
        // Three refusals in turn: a wrong current password, a confirmation that differs from the
        // new password, and abc as the new password. Only after these does the valid change come.
        assertEquals(422, status("POST", "profile/password", body("wrong1", "newpass9", "newpass9")))
        assertEquals(422, status("POST", "profile/password", body("secret1", "newpass9", "newpass8")))
        assertEquals(422, status("POST", "profile/password", body("secret1", "abc", "abc")))
        assertEquals(200, status("POST", "profile/password", body("secret1", "newpass9", "newpass9")))
        // Logging in with the new password proves it was stored. success is read from the body
        // because a wrong login still answers 200, as StubServerTest shows.
        assertEquals(true, send("POST", "login", """{"login":"01712345678","password":"newpass9"}""").second["success"]!!.jsonPrimitive.boolean)
    }

    @Test fun aSecondBusinessNeedsAPaidPlanAndWipeAndDeleteNeedTheTypedName() {
        // the free plan has no multi-business ability: refused, and the plan stays as it is
        assertEquals(403, status("POST", "businesses", """{"name":"Second Shop"}"""))
        // Granting the paid plan to the owner's phone lets the same request that was refused with
        // 403 now pass.
        StubServer.grantPaidPlan("01712345678")
        assertEquals(200, status("POST", "businesses", """{"name":"Second Shop"}"""))
        assertEquals(2, send("GET", "businesses").second["data"]!!.jsonArray.size)

        // Wipe needs the business name typed exactly; deleting the profile needs the owner's name.
        assertEquals(422, status("POST", "wipe", """{"confirm_name":"Other Store"}"""))
        assertEquals(200, status("POST", "wipe", """{"confirm_name":"Rahim Store"}"""))
        assertEquals(422, status("DELETE", "profile", """{"confirm_name":"Karim"}"""))
        assertEquals(200, status("DELETE", "profile", """{"confirm_name":"Rahim"}"""))
        // After the profile is deleted, the token still held by the client is refused with 401.
        assertEquals(401, status("GET", "me"))
    }
}
