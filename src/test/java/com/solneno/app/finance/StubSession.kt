package com.solneno.app.finance

import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A registered shop on a fresh stub server, called over HTTP with its token. */
class StubSession {
    val base = StubServer.start(port = 0)
    private val http = HttpClient.newHttpClient()
    private var token = ""

    init {
        send("POST", "register/otp", """{"email":"rahim@shop.test"}""")
        val reg = send("POST", "register", """{"name":"Rahim","phone":"01712345678","email":"rahim@shop.test",
            "password":"secret1","business_name":"Rahim Store","category":"Grocery","address":"12 Station Road",
            "city":"Dhaka","otp_code":"${StubServer.lastOtp("rahim@shop.test")}"}""")
        token = reg.second["data"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }

    val biz: BizData get() = StubServer.store.businesses.values.first()

    fun paid() = StubServer.grantPaidPlan("01712345678")

    fun send(method: String, path: String, body: String? = null): Pair<Int, JsonObject> {
        val req = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json").header("Authorization", "Bearer $token")
        val res = http.send(req.build(), HttpResponse.BodyHandlers.ofString())
        return res.statusCode() to StubJson.parseToJsonElement(res.body()).jsonObject
    }

    /** The data of a 200 reply. */
    fun ok(method: String, path: String, body: String? = null): JsonObject =
        send(method, path, body).also { check(it.first == 200) { "$path: ${it.second}" } }.second["data"]!!.jsonObject

    fun message(r: Pair<Int, JsonObject>) = r.second["message"]!!.jsonPrimitive.content
}

fun JsonObject.num(key: String) = this[key]!!.jsonPrimitive.double
