/*
 * Gives rules tests a registered shop on a freshly started stub. Construction starts the server on
 * a free port, asks for an e-mail code, reads it back with lastOtp and registers with it, keeping
 * the token that comes back. raw sends JSON with the bearer token unless auth is false. send
 * parses the reply as an object, ok asserts a 200 and returns its data, and refused returns the
 * status and message. base is set by its initializer before init runs, so the first request has a
 * server to reach.
 */
package com.solneno.app.stub

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals

/** A registered shop on a fresh stub, called over HTTP as the app calls it (for tests of the stub's rules). */
class ShopApi {
    /**
     * Port 0 lets the system choose a free port; paths here have no leading slash and are appended
     * to base.
     */
    val base = StubServer.start(port = 0)
    private val http = HttpClient.newHttpClient()
    val token: String
    /**
     * A getter, so every access reads the store again rather than a business captured at
     * construction.
     */
    val biz: BizData get() = StubServer.store.businesses.values.first()

    init {
        // The code must be asked for first so that lastOtp has one to return for this e-mail.
        send("POST", "register/otp", """{"email":"rahim@shop.test"}""", auth = false)
        val (_, reg) = send("POST", "register", """{"name":"Rahim","phone":"$PHONE","email":"rahim@shop.test",
            "password":"secret1","business_name":"Rahim Store","category":"Grocery","address":"12 Station Road",
            "city":"Dhaka","otp_code":"${StubServer.lastOtp("rahim@shop.test")}"}""", auth = false)
        // Only from here do calls send the token, which is why the two calls above pass auth =
        // false.
        token = reg["data"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }

    /** Status and raw body text. */
    fun raw(method: String, path: String, body: String? = null, auth: Boolean = true): Pair<Int, String> {
        val req = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json")
        if (auth) req.header("Authorization", "Bearer $token")
        // Blocking send; the body is read whole as a string.
        val res = http.send(req.build(), HttpResponse.BodyHandlers.ofString())
        return res.statusCode() to res.body()
    }

    fun send(method: String, path: String, body: String? = null, auth: Boolean = true): Pair<Int, JsonObject> =
        raw(method, path, body, auth).let { (s, b) -> s to StubJson.parseToJsonElement(b).jsonObject }

    /** The data of a 200 reply. */
    fun ok(method: String, path: String, body: String? = null, auth: Boolean = true): JsonElement {
        val (status, reply) = send(method, path, body, auth)
        // The reply text is the assertion message, so a failing status shows what the stub
        // answered.
        assertEquals(reply.toString(), 200, status)
        return reply["data"]!!
    }

    /** The status and message of a refused call. */
    fun refused(method: String, path: String, body: String? = null): Pair<Int, String> =
        send(method, path, body).let { (s, r) -> s to r["message"]!!.jsonPrimitive.content }

    /**
     * The owner's phone that registration uses, for tests that grant plans or log in by phone.
     */
    companion object { const val PHONE = "01712345678" }
}
