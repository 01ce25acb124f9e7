/*
 * A stand-in for the app's REST server (SolneNoApi), for runs and tests here: the real server
 * can't be had. Server core: the HTTP listener on 127.0.0.1, the router (method + path pattern ->
 * handler), bearer-token auth and the ApiResponse envelope {success, message, data}.
 * Endpoint groups live in their own files (AuthRoutes.kt, BusinessRoutes.kt, ...).
 */
package com.solneno.app.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put

/** JSON as the app's server writes it: every field sent, unknown request keys ignored. */
val StubJson = Json { ignoreUnknownKeys = true; encodeDefaults = true; coerceInputValues = true; isLenient = true }

/** A refused request: [status] and [message] go out in the envelope (success = false). */
class StubError(val status: Int, message: String) : RuntimeException(message)

/** A reply that is a file, not the envelope (a streamed export): thrown by a handler, sent as is. */
class StubFileReply(val bytes: ByteArray, val contentType: String) : RuntimeException()

/** Base path of every endpoint, as in SolneNoApi's base URL. */
const val API_PREFIX = "/api/v1/"

typealias Handler = Call.() -> JsonElement

/** One route: [method] and a pattern such as `products/{id}/variants`; [auth] needs a bearer token. */
class Route(val method: String, pattern: String, val auth: Boolean, val handler: Handler) {
    val parts = pattern.trim('/').split('/')

    /** Path parameters when [path] (without the base path) fits the pattern, else null. */
    fun match(path: List<String>): Map<String, String>? {
        if (path.size != parts.size) return null
        val params = HashMap<String, String>()
        for ((p, s) in parts.zip(path)) {
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = s
            else if (p != s) return null
        }
        return params
    }
}

/** Method + path pattern -> handler. Endpoint groups add their routes as `Router` extensions. */
class Router {
    val routes = mutableListOf<Route>()

    fun get(pattern: String, auth: Boolean = true, handler: Handler) { routes += Route("GET", pattern, auth, handler) }
    fun post(pattern: String, auth: Boolean = true, handler: Handler) { routes += Route("POST", pattern, auth, handler) }
    fun put(pattern: String, auth: Boolean = true, handler: Handler) { routes += Route("PUT", pattern, auth, handler) }
    fun delete(pattern: String, auth: Boolean = true, handler: Handler) { routes += Route("DELETE", pattern, auth, handler) }

    /** The route and its path parameters; literal segments win over `{param}` ones. */
    fun find(method: String, path: List<String>): Pair<Route, Map<String, String>>? =
        routes.filter { it.method == method }
            .mapNotNull { r -> r.match(path)?.let { r to it } }
            .minByOrNull { (r, _) -> r.parts.count { it.startsWith("{") } }
}

/** One request as a handler sees it: path/query parameters, body, the signed-in user and business. */
class Call(
    val store: StubStore,
    val method: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val bodyBytes: ByteArray,
) {
    /** Bearer token of the request, if any. */
    val token: String? = headers["authorization"]?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    /** The signed-in user; 401 when the token is missing or unknown. */
    val user: StubUser by lazy {
        token?.let { store.tokens[it] }?.let { store.users[it] } ?: throw StubError(401, "Unauthenticated.")
    }

    /** The user's current business. */
    val biz: BizData by lazy {
        user.currentBusinessId?.let { store.businesses[it] } ?: throw StubError(404, "No business selected.")
    }

    fun param(name: String): String = params.getValue(name)

    /** An integer path parameter; a non-number is a missing record. */
    fun intParam(name: String): Int = param(name).toIntOrNull() ?: throw StubError(404, "Not found.")

    /** The JSON body, or the text fields of a multipart/form-data body, as one JSON object. */
    fun bodyJson(): JsonObject {
        val type = headers["content-type"].orEmpty()
        if (type.startsWith("multipart/form-data")) {
            return JsonObject(Multipart.parse(type, bodyBytes).filterValues { it.fileName == null }
                .mapValues { JsonPrimitive(it.value.text) })
        }
        if (bodyBytes.isEmpty()) return JsonObject(emptyMap())
        return runCatching { StubJson.parseToJsonElement(bodyBytes.decodeToString()) as JsonObject }
            .getOrElse { throw StubError(400, "The body is not a JSON object.") }
    }

    /** The body decoded as the app's request DTO; a missing or wrong field is a 422. */
    inline fun <reified T> body(): T = try {
        StubJson.decodeFromJsonElement<T>(bodyJson())
    } catch (e: StubError) {
        throw e
    } catch (e: Exception) {
        throw StubError(422, "The given data was invalid: ${e.message?.lineSequence()?.firstOrNull()}")
    }

    /** Encodes [value] (an app DTO) as the envelope's data. */
    inline fun <reified T> data(value: T): JsonElement = StubJson.encodeToJsonElement(value)

    /** Data of an ApiResponse<Unit> reply. */
    fun done(): JsonElement = JsonObject(emptyMap())
}

/** Text and file parts of a multipart/form-data body (enough for the app's Retrofit @Multipart calls). */
object Multipart {
    class Part(val text: String, val fileName: String?, val bytes: ByteArray)

    fun parse(contentType: String, body: ByteArray): Map<String, Part> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyMap()
        // ISO-8859-1 keeps one char per byte, so file bytes survive the split.
        val raw = String(body, Charsets.ISO_8859_1)
        return raw.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n")
            val content = chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: return@mapNotNull null
            val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            val bytes = content.toByteArray(Charsets.ISO_8859_1)
            name to Part(bytes.decodeToString(), file, bytes)
        }.toMap()
    }
}

/**
 * The stub server: one at a time per process. `start(port)` (0 = a free port) returns the base URL
 * for the app's `solneno.api.url` setting; `stop()` ends it. Each start begins with an empty store.
 */
object StubServer {
    /** Endpoint groups; a new group of routes is added here. */
    private val groups: List<Router.() -> Unit> = listOf(
        Router::authRoutes, Router::businessRoutes, Router::planRoutes, Router::syncRoutes, Router::dashboardRoutes,
        Router::transactionRoutes, Router::partyRoutes, Router::passwordRoutes, Router::productRoutes, Router::posRoutes,
        Router::orderRoutes, Router::warrantyRoutes, Router::reportRoutes,
        Router::accountsRoutes, Router::loyaltyRoutes,
        Router::toolRoutes, Router::tradeRoutes,
        Router::staffRoutes, Router::salaryRoutes,
        Router::settingsRoutes,
        Router::noteRoutes,
        Router::businessProfileRoutes, Router::warehouseRoutes, Router::importRoutes,
    )

    private var http: HttpServer? = null

    /** Requests answered so far and those being answered now (tests wait on them for a quiet server). */
    val answered = AtomicInteger()
    val inFlight = AtomicInteger()
    private val router = Router().apply { groups.forEach { it() } }

    /** Records of the running server (for tests that look at what the app stored). */
    var store = StubStore()
        private set

    var baseUrl: String = ""
        private set

    /** [keepStore]: the same records as before a [stop] (the server back after an outage). */
    @Synchronized
    fun start(port: Int = 0, keepStore: Boolean = false): String {
        stop()
        if (!keepStore) store = StubStore()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex ->
            inFlight.incrementAndGet()
            try { ex.use { handle(it) } } finally { answered.incrementAndGet(); inFlight.decrementAndGet() }
        }
        server.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}$API_PREFIX"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        http = null
    }

    /**
     * Test-only: puts the business of the user with [phone] on the paid plan [slug]. The HTTP
     * routes never do this (purchase and trial answer unpaid); only code among the tests calls it.
     */
    fun grantPaidPlan(phone: String, slug: String = "pro", days: Int = 365) = synchronized(store) {
        val user = store.userByLogin(phone) ?: error("No user $phone")
        val biz = store.businesses.getValue(user.currentBusinessId!!)
        biz.plan = slug
        biz.paidUntil = java.time.LocalDate.now().plusDays(days.toLong())
        biz.touch()
    }

    /** The last registration code sent to [email] (it is also printed to the log). */
    fun lastOtp(email: String): String? = synchronized(store) { store.otps[email.trim().lowercase()] }

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        val (status, reply) = try {
            val path = uri.rawPath
            if (!path.startsWith(API_PREFIX)) throw StubError(404, "Not found.")
            val segments = path.removePrefix(API_PREFIX).trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val (route, params) = router.find(ex.requestMethod, segments)
                ?: throw StubError(if (router.routes.any { it.match(segments) != null }) 405 else 404, "Not found.")
            val call = Call(store, ex.requestMethod, params, query(uri.rawQuery),
                ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }, ex.requestBody.readBytes())
            synchronized(store) {
                if (route.auth) call.user
                200 to envelope(true, "", route.handler(call))
            }
        } catch (e: StubFileReply) {
            log("${ex.requestMethod} ${uri.rawPath} -> 200 (file)")
            ex.responseHeaders.add("Content-Type", e.contentType)
            ex.sendResponseHeaders(200, e.bytes.size.toLong())
            ex.responseBody.use { it.write(e.bytes) }
            return
        } catch (e: StubError) {
            e.status to envelope(false, e.message.orEmpty(), JsonNull)
        } catch (e: Exception) {
            e.printStackTrace()
            500 to envelope(false, "Server error: ${e.message}", JsonNull)
        }
        log("${ex.requestMethod} ${uri.rawPath} -> $status")
        val bytes = reply.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun envelope(success: Boolean, message: String, data: JsonElement): JsonObject = buildJsonObject {
        put("success", success)
        put("message", message)
        put("data", data)
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    fun log(line: String) = println("[stub] $line")

    /** As its own process: `StubServer [port]` (0 or none = a free port); prints the base URL. */
    @JvmStatic
    fun main(args: Array<String>) {
        val url = start(args.firstOrNull()?.toInt() ?: 0)
        println("SOLNENO_STUB_URL=$url")
        // The pool threads are daemons: keep the process alive until it is killed.
        Thread.currentThread().join()
    }
}
