/*
 * Exercises the stub server's party endpoints over real HTTP. Each test starts a fresh stub,
 * registers through the OTP step and keeps the returned bearer token for every later call. The
 * helpers build on one another: raw sends a request and returns bytes, send parses the reply into
 * a JSON object paired with the status, and data picks out the "data" field. party and balance
 * build on data to create a party and read back its balance. The tests then post transactions or
 * offline syncs and check balances, ledgers, the guarded delete, the statement window and the xlsx
 * export.
 */
package com.solneno.app.parties

import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import java.io.ByteArrayInputStream
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.LocalDate
import java.util.zip.ZipInputStream
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The stub's party rules: balances from transactions, search/filter, the 409 delete, statement window, xlsx, offline payments. */
class PartyRulesTest {
    /**
     * Set in up from what the stub reports. Paths such as "parties" are appended with no slash, so
     * the returned base must already end with one.
     */
    private lateinit var base: String
    /**
     * Empty until registration returns a token, so the two registration calls in up go out with an
     * empty bearer value.
     */
    private var token = ""
    private val http = HttpClient.newHttpClient()

    /**
     * Every request carries the JSON content type and the current token. A null body becomes
     * noBody, so GET and DELETE send nothing. Bytes are returned so the xlsx download can be
     * opened as a zip.
     */
    private fun raw(method: String, path: String, body: String? = null): HttpResponse<ByteArray> {
        val req = HttpRequest.newBuilder(URI.create(base + path))
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .header("Content-Type", "application/json").header("Authorization", "Bearer $token")
        return http.send(req.build(), HttpResponse.BodyHandlers.ofByteArray())
    }

    /**
     * Throws if the reply body is not a JSON object, which is why the binary xlsx download goes
     * through raw instead.
     */
    private fun send(method: String, path: String, body: String? = null): Pair<Int, JsonObject> =
        raw(method, path, body).let { it.statusCode() to StubJson.parseToJsonElement(it.body().decodeToString()).jsonObject }

    /**
     * Throws when the reply has no "data" field, as on an error reply. Where a non-200 status is
     * expected, call send instead.
     */
    private fun data(method: String, path: String, body: String? = null) = send(method, path, body).second["data"]!!

    /**
     * Returns the new party's id. Name and type are pasted into the JSON unescaped, so they must
     * not contain quotes.
     */
    private fun party(name: String, type: String = "customer", opening: Double = 0.0) =
        data("POST", "parties", """{"name":"$name","type":"$type","opening_balance":$opening,"phone":"01811111111"}""").jsonObject["id"]!!.jsonPrimitive.int

    /**
     * The balance comes from the stub, which derives it from the opening balance and the party's
     * transactions.
     */
    private fun balance(id: Int) = data("GET", "parties/$id").jsonObject["balance"]!!.jsonPrimitive.double

    @Before fun up() {
        // Port 0 lets the stub choose a free port.
        base = StubServer.start(port = 0)
        // The OTP must be requested first, because register checks the code that lastOtp reads
        // back for this email.
        send("POST", "register/otp", """{"email":"rahim@shop.test"}""")
        val reg = send("POST", "register", """{"name":"Rahim","phone":"01712345678","email":"rahim@shop.test",
            "password":"secret1","business_name":"Rahim Store","category":"Grocery","address":"12 Station Road",
            "city":"Dhaka","otp_code":"${StubServer.lastOtp("rahim@shop.test")}"}""")
        // From here on, every helper call is authorised with this token.
        token = reg.second["data"]!!.jsonObject["token"]!!.jsonPrimitive.content
    }

    /**
     * Stopping the stub after each test means the next test starts from an empty store.
     */
    @After fun down() = StubServer.stop()

    @Test fun balanceFollowsOpeningSalesAndPayments() {
        val karim = party("Karim", opening = 100.0)
        val today = LocalDate.now()
        data("POST", "transactions", """{"type":"sale","party_id":$karim,"date":"$today","amount":1000,"paid":400}""")
        data("POST", "transactions", """{"type":"payment_in","party_id":$karim,"date":"$today","amount":250}""")
        // A customer who owes reads positive: the 100 opening plus the 600 left unpaid on the
        // sale, less the 250 received.
        assertEquals(450.0, balance(karim), 0.001)
        // The ledger holds rows only for the two transactions and no row for the opening, so its
        // first running figure already includes the opening balance.
        val ledger = data("GET", "parties/$karim/ledger").jsonObject
        assertEquals(450.0, ledger["closing_balance"]!!.jsonPrimitive.double, 0.001)
        // চলতি ব্যালেন্স: ১০০ + (১০০০ − ৪০০) − ২৫০
        assertEquals(listOf(700.0, 450.0), ledger["ledger"]!!.jsonArray.map { it.jsonObject["balance"]!!.jsonPrimitive.double })
        // A supplier we owe reads negative and is listed under its type only.
        val rafiq = party("Rafiq Traders", type = "supplier")
        data("POST", "transactions", """{"type":"purchase","party_id":$rafiq,"date":"$today","amount":300,"paid":0}""")
        // The purchase of 300, with nothing paid and a zero opening, makes the balance −300.
        assertEquals(-300.0, balance(rafiq), 0.001)
        // The type filter leaves out the customer created earlier.
        assertEquals(listOf("Rafiq Traders"), data("GET", "parties?type=supplier").jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content })
        // The lowercase fragment still finds the customer, so the search ignores case. The
        // supplier does not match.
        assertEquals(listOf("Karim"), data("GET", "parties?search=kar").jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content })
    }

    @Test fun partyWithTransactionsIsNotDeleted() {
        val karim = party("Karim")
        val sale = data("POST", "transactions", """{"type":"sale","party_id":$karim,"date":"${LocalDate.now()}","amount":100,"paid":0}""")
        // Deleting a party that still has a transaction is refused with 409, and the reply carries
        // the message checked below.
        val (status, body) = send("DELETE", "parties/$karim")
        assertEquals(409, status)
        assertEquals("This party has transactions. Delete them first.", body["message"]!!.jsonPrimitive.content)
        // Once its only transaction is deleted, the same party delete succeeds.
        send("DELETE", "transactions/${sale.jsonObject["id"]!!.jsonPrimitive.int}")
        assertEquals(200, send("DELETE", "parties/$karim").first)
        // A deleted party reads as 404.
        assertEquals(404, send("GET", "parties/$karim").first)
        // A name made only of spaces counts as blank and is rejected with 422.
        assertEquals(422, send("POST", "parties", """{"name":"  "}""").first)
    }

    @Test fun statementWindowCarriesEarlierEntriesIntoTheOpening() {
        val karim = party("Karim", opening = 50.0)
        // Forty days back falls before a 30-day window.
        val old = LocalDate.now().minusDays(40)
        data("POST", "transactions", """{"type":"sale","party_id":$karim,"date":"$old","amount":200,"paid":0}""")
        data("POST", "transactions", """{"type":"payment_in","party_id":$karim,"date":"${LocalDate.now()}","amount":70}""")
        val s = data("GET", "parties/$karim/statement?days=30").jsonObject
        // The opening is 50 plus the 200 sale dated before the window, which gives 250.
        assertEquals(250.0, s["opening"]!!.jsonPrimitive.double, 0.001)
        // Only today's payment falls inside the window.
        assertEquals(1, s["rows"]!!.jsonArray.size)
        assertEquals(70.0, s["total_credit"]!!.jsonPrimitive.double, 0.001)
        // 250 − 70 = 180.
        assertEquals(180.0, s["closing"]!!.jsonPrimitive.double, 0.001)
        // days=0 returns both rows, so zero means no window rather than an empty one.
        assertEquals(2, data("GET", "parties/$karim/statement?days=0").jsonObject["rows"]!!.jsonArray.size)

        // Excel is a paid-plan file: refused on the free plan, a real .xlsx after a paid plan is granted.
        assertEquals(403, raw("GET", "parties/$karim/statement?days=30&format=xlsx").statusCode())
        // The paid plan is granted by the phone number used at registration.
        StubServer.grantPaidPlan("01712345678")
        // Fetched through raw because the body is a binary workbook, not JSON.
        val file = raw("GET", "parties/$karim/statement?days=30&format=xlsx").body()
        // An xlsx file is a zip archive. Entries are walked until the first sheet's XML, and
        // readBytes reads only that current entry.
        val sheet = ZipInputStream(ByteArrayInputStream(file)).use { z ->
            generateSequence { z.nextEntry }.first { it.name == "xl/worksheets/sheet1.xml" }.let { z.readBytes().decodeToString() }
        }
        // Passing the sheet as the assertion message prints it on failure. The check looks for the
        // payment's type as a text cell and its amount and the closing balance as numeric cells.
        assertTrue(sheet, sheet.contains("<t>payment_in</t>") && sheet.contains("<v>70.0</v>") && sheet.contains("<v>180.0</v>"))
    }

    @Test fun offlinePaymentIsTakenOnce() {
        // Opening balance 500.
        val karim = party("Karim", opening = 500.0)
        val body = """{"payments":[{"client_uuid":"u-1","party_id":$karim,"amount":120,"method":"cash"}]}"""
        // "synced" counts the payments newly recorded by this request.
        assertEquals(1, data("POST", "offline-payments/sync", body).jsonObject["synced"]!!.jsonPrimitive.int)
        // The same client_uuid sent again is reported as a duplicate instead of being booked a
        // second time.
        val again = data("POST", "offline-payments/sync", body).jsonObject["results"]!!.jsonArray.single().jsonObject
        assertEquals("true", again["duplicate"]!!.jsonPrimitive.content)
        // 500 − 120 = 380 shows the payment was applied only once.
        assertEquals(380.0, balance(karim), 0.001)
        // An unknown party id still gets a reply with data: that payment is counted under
        // "failed".
        val bad = data("POST", "offline-payments/sync", """{"payments":[{"client_uuid":"u-2","party_id":999,"amount":5}]}""").jsonObject
        assertEquals(1, bad["failed"]!!.jsonPrimitive.int)
    }
}
