/*
 * Talks plain HTTP to a stub server that starts on a free port when the client is built. `raw`
 * builds each request and `send` parses the reply as a JSON object. `register` creates the fixed
 * shop and keeps its token, and `raw` attaches that token as a bearer header to every later
 * request. Calls that need a signed-in shop must therefore come after a successful `register`.
 */
package com.solneno.app

import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Plain HTTP to the stub server for the rules tests: starts it, registers the shop, keeps the token. */
class StubClient {
    /**
     * Port 0 lets the server choose a free port; request paths are appended to this base as they
     * stand.
     */
    val base: String = StubServer.start(port = 0)
    var token: String? = null
    private val http = HttpClient.newHttpClient()

    /**
     * A null body sends an empty request, but the JSON content-type header is set either way.
     */
    fun raw(method: String, path: String, body: String? = null): HttpResponse<ByteArray> {
        val req = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json").header("Accept", "application/json")
        // The builder is changed in place, so the header is added without reassigning `req`.
        token?.let { req.header("Authorization", "Bearer $it") }
        return http.send(req.build(), HttpResponse.BodyHandlers.ofByteArray())
    }

    /**
     * A reply whose body is not a JSON object makes this throw instead of returning.
     */
    fun send(method: String, path: String, body: String? = null): Pair<Int, JsonObject> =
        raw(method, path, body).let { it.statusCode() to StubJson.parseToJsonElement(it.body().decodeToString()).jsonObject }

    /** Registers "Rahim Store" with the e-mail code the stub sent (or [code]); a success keeps its token. */
    fun register(code: String? = null): Pair<Int, JsonObject> {
        // The code request must come first so the stub has a code that `lastOtp` can return.
        send("POST", "register/otp", """{"email":"rahim@shop.test"}""")
        // Passing a wrong `code` lets a test check refusal; the token is kept only when the
        // reply's `data` object carries one.
        val reply = send("POST", "register", """{"name":"Rahim","phone":"01712345678","email":"rahim@shop.test",
            "password":"secret1","business_name":"Rahim Store","category":"মুদি দোকান","address":"12 Station Road",
            "city":"Dhaka","otp_code":"${code ?: StubServer.lastOtp("rahim@shop.test")}"}""")
        (reply.second["data"] as? JsonObject)?.get("token")?.let { token = it.jsonPrimitive.content }
        return reply
    }
}
