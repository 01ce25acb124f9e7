/*
 * Calls the stub server's HTTP API through StubClient, without the app UI, to pin down its rules
 * for installments, cheques, delivery chalans, quotation conversion and stock alerts. Before each
 * test a shop is registered and a paid plan granted, and the server is stopped afterwards.
 * Fixtures go straight into the first business's store, and responses are read as a status code
 * with a JSON body.
 */
package com.solneno.app.tools

import com.solneno.app.StubClient
import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.StockAlertDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.stub.BizData
import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.splitInstallments
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.LocalDate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The stub's rules for the stock and trade tools: installment split and payments, cheque and chalan steps, conversion, alerts. */
class ToolRulesTest {
    private lateinit var biz: BizData
    private val today = LocalDate.now().toString()

    private lateinit var stub: StubClient
    /**
     * Results are pairs: first is the HTTP status, second the JSON body.
     */
    private fun send(method: String, path: String, body: String? = null) = stub.send(method, path, body)

    /**
     * Unwraps the response's "data" object and throws if it is absent.
     */
    private fun JsonObject.data() = this["data"]!!.jsonObject

    @Before fun up() {
        stub = StubClient().apply { register() }
        biz = StubServer.store.businesses.values.first()
        StubServer.grantPaidPlan("01712345678")
    }

    @After fun down() = StubServer.stop()

    /**
     * Adds a party and a sale whose total and due are both [due], and returns the sale's id.
     */
    private fun dueSale(due: Double): Int {
        val k = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111"))
        return biz.transactions.add(TransactionDto(id = 0, type = "sale", date = today, total = due, due = due, party = k)).id
    }

    @Test fun installmentsSplitToThePaisaAndPaymentsSettleInOrder() {
        // 1000 / 3 gives 333.33 for the first two and the rest, 333.34, for the last, so the parts
        // sum to exactly 1000.
        assertEquals(listOf(333.33, 333.33, 333.34), splitInstallments(1000.0, 3))
        val sale = dueSale(1000.0)
        // A plan of a single installment is refused.
        assertEquals(422, send("POST", "installments", """{"transaction_id":$sale,"count":1}""").first)
        val plan = send("POST", "installments", """{"transaction_id":$sale,"count":3,"interval":"weekly","start_date":"$today"}""").second.data()
        val id = plan["id"]!!.jsonPrimitive.content
        // With weekly dues from today, the third falls two weeks on.
        assertEquals(LocalDate.now().plusWeeks(2).toString(), plan["dues"]!!.jsonArray[2].jsonObject["due_date"]!!.jsonPrimitive.content)
        // A second plan for the same sale is refused.
        assertEquals(422, send("POST", "installments", """{"transaction_id":$sale,"count":3}""").first)
        // Paying more than the 1000 owed is refused.
        assertEquals(422, send("POST", "installments/$id/pay", """{"amount":1000.01}""").first)
        // 400 pays the first and 66.67 of the second
        assertEquals("333.33", send("POST", "installments/$id/pay", """{"amount":400}""").second.data()["amount"]!!.jsonPrimitive.content)
        val after = send("GET", "installments").second.data()["plans"]!!.jsonArray.single().jsonObject
        assertEquals("600.0", after["remaining"]!!.jsonPrimitive.content)
        assertEquals("1", after["paid_installments"]!!.jsonPrimitive.content)
        // An unknown plan id gives 404.
        assertEquals(404, send("POST", "installments/999999/pay", """{"amount":1}""").first)
    }

    @Test fun chequeChangesStatusOnceAndAClearedOneIsAPayment() {
        val k = biz.parties.add(PartyDto(id = 0, name = "Karim"))
        // A blank cheque number is refused.
        assertEquals(422, send("POST", "cheques", """{"number":" ","amount":5}""").first)
        val id = send("POST", "cheques", """{"party_id":${k.id},"direction":"out","number":"C-1","amount":800,"due_date":"$today"}""").second.data()["id"]!!.jsonPrimitive.content
        // The cheque due today counts as due soon.
        assertEquals(1, send("GET", "cheques").second.data()["due_soon"]!!.jsonPrimitive.content.toInt())
        assertEquals(200, send("POST", "cheques/$id/status", """{"status":"cleared"}""").first)
        // A cleared cheque cannot change status again.
        assertEquals(422, send("POST", "cheques/$id/status", """{"status":"bounced"}""").first)
        // Clearing the outgoing cheque records a payment_out, the store's only transaction.
        assertEquals("payment_out", biz.transactions.all().single().type)
    }

    @Test fun chalanMovesForwardOnlyAndConvertingTwiceIsRefused() {
        val sale = dueSale(500.0)
        val id = send("POST", "deliveries", """{"transaction_id":$sale}""").second.data()["id"]!!.jsonPrimitive.content
        // "deliver" moves the chalan to delivered; stepping back to dispatch is refused.
        assertEquals("delivered", send("POST", "deliveries/$id/status", """{"status":"deliver"}""").second.data()["status"]!!.jsonPrimitive.content)
        assertEquals(422, send("POST", "deliveries/$id/status", """{"status":"dispatch"}""").first)
        val q = biz.transactions.add(TransactionDto(id = 0, type = "sale", date = today, total = 50.0, paid = 50.0, status = "quotation")).id
        // A quotation converts once; a second conversion is refused.
        assertEquals(200, send("POST", "transactions/$q/convert").first)
        assertEquals(422, send("POST", "transactions/$q/convert").first)
    }

    @Test fun stockAlertsDecodeAsTheAppReadsThem() {
        biz.products.add(ProductDto(id = 0, name = "Oil", stockQty = 2.0, lowStockAlert = 5.0))
        biz.products.add(ProductDto(id = 0, name = "Salt", stockQty = 9.0, lowStockAlert = 5.0))
        // A plain request with the bearer token returns the raw body, so it is decoded below with
        // the listed Json settings instead of the stub client's parsing.
        val raw = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(stub.base + "stock/alerts"))
            .header("Authorization", "Bearer ${stub.token}").build(), HttpResponse.BodyHandlers.ofString()).body()
        // Unknown keys are ignored, and invalid values for fields with defaults are coerced.
        val app = Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false }
        val dto = app.decodeFromString(ApiResponse.serializer(StockAlertDto.serializer()), raw).data!!
        // Only Oil is at or below its limit: 2 against 5, while Salt has 9.
        assertEquals(listOf("Oil"), dto.items.map { it.name })
        // The link is a wa.me share whose URL-encoded text begins with "Low stock".
        assertEquals(true, dto.whatsappLink.startsWith("https://wa.me/?text=Low%20stock"))
    }
}
