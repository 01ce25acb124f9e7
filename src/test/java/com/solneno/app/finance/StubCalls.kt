/*
 * Helpers over StubClient for the finance tests: they reach the stub's first business, grant the
 * paid plan and unwrap reply JSON.
 */
package com.solneno.app.finance

import com.solneno.app.StubClient
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The registered shop's records. */
val StubClient.biz: BizData get() = StubServer.store.businesses.values.first()

fun StubClient.paid() = StubServer.grantPaidPlan("01712345678")

/** The data of a 200 reply. */
fun StubClient.ok(method: String, path: String, body: String? = null): JsonObject =
    send(method, path, body).also { check(it.first == 200) { "$path: ${it.second}" } }.second["data"]!!.jsonObject

/**
 * The top-level message of a reply, whatever its status.
 */
fun message(r: Pair<Int, JsonObject>) = r.second["message"]!!.jsonPrimitive.content

/**
 * Throws if the key is missing or its value is not a number.
 */
fun JsonObject.num(key: String) = this[key]!!.jsonPrimitive.double
