/*
 * Seeds products, parties and sales straight into the stub's first business. It then opens each
 * tool by setting the activity's launch route and checks a summary text or the stub store. open
 * waits until the app's session token is one the stub has issued, so the tool's requests are
 * authorized. sale builds a stored sale at 50 a unit, fully paid without a party and fully due
 * with one. Tests for the forecast and batch tools grant the paid plan after sign-in.
 */
package com.solneno.app.tools

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.batches
import com.solneno.app.stub.reminders
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** The stock and customer tools from the app's start: forecast and reorder, low stock, batches, ABC, dormant customers, due reminders. */
class StockToolsFlowTest : AppHarness() {
    private val biz get() = StubServer.store.businesses.values.first()

    /** Opens [route] as a notification would; first lets the app's session settle after sign-in. */
    private fun open(route: String) {
        // The sleep and idle after the token check give remaining sign-in work time to finish
        // before the route changes.
        compose.waitUntil(15_000) { compose.activity.session.tokenFast() in StubServer.store.tokens }
        Thread.sleep(1000); compose.waitForIdle()
        compose.runOnUiThread { compose.activity.launchExtra = route }
    }
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * Every product costs 40 and sells at 50; the alert limit defaults to 0.
     */
    private fun product(name: String, stock: Double, alert: Double = 0.0) =
        biz.products.add(ProductDto(id = 0, name = name, purchasePrice = 40.0, salePrice = 50.0, stockQty = stock, lowStockAlert = alert))

    /** A stored sale [daysAgo] days back: [lines] of product to quantity at 50 each, all due when [party] is given. */
    private fun sale(daysAgo: Long, vararg lines: Pair<ProductDto, Double>, party: PartyDto? = null, total: Double = lines.sumOf { it.second * 50 }) =
        biz.transactions.add(TransactionDto(id = 0, type = "sale", date = LocalDate.now().minusDays(daysAgo).toString(), total = total,
            paid = if (party == null) total else 0.0, due = if (party == null) 0.0 else total, party = party,
            items = lines.map { (p, q) -> TransactionItemDto(productId = p.id, name = p.name, qty = q, price = 50.0, total = q * 50) }))

    /**
     * The button is found by content description and may appear only after the screen loads, hence
     * the wait.
     */
    private fun tapFab(label: String) {
        compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(label).performClick()
    }

    @Test fun runningOutProductIsReorderedAsAPurchaseAwaitingApproval() {
        signIn(); StubServer.grantPaidPlan(PHONE)
        val rice = product("Rice", 5.0)
        sale(10, rice to 30.0)
        open("forecast")
        waitForText("Soon")
        tapFab("Reorder")
        compose.waitUntil(10_000) { biz.transactions.all().any { it.status == "pending" } }
        // With the comment's numbers: 0.5 × 37 = 18.5 needed, less 5 in hand leaves 13.5, ordered
        // as 14.
        val po = biz.transactions.all().single { it.status == "pending" }
        // 30 sold in 60 days: 0.5 a day, 37 days to cover (30 + 7 lead), 5 in hand
        assertEquals(14.0, po.items.single().qty, 0.0)
        // Stock is unchanged at 5, since a pending purchase has not been received.
        assertEquals(5.0, biz.products[rice.id]!!.stockQty, 0.0)
    }

    @Test fun lowStockListShowsProductsAtOrBelowTheirLimit() {
        signIn()
        // Oil at 2 is below its limit of 5 and Salt at 20 is above it, so one product is counted.
        product("Oil", 2.0, alert = 5.0)
        product("Salt", 20.0, alert = 5.0)
        open("stock_alerts")
        waitForText("1 products low/out")
        waitForText("Oil")
    }

    @Test fun batchIsAddedWithItsExpiry() {
        signIn(); StubServer.grantPaidPlan(PHONE)
        product("Paracetamol", 100.0)
        open("batches")
        tapFab("Add batch")
        waitForText("Batch number")
        field("Batch number").performTextInput("B-12")
        field("Quantity").performTextInput("50")
        field("Expiry").performTextInput("2030-01-31")
        compose.onNodeWithText("Add").performClick()
        waitForText("Batch B-12")
        // The expiry is stored as typed, in ISO form.
        assertEquals("2030-01-31", biz.batches.all().single().expiryDate)
    }

    @Test fun abcClassesComeFromRevenue() {
        signIn()
        val rice = product("Rice", 10.0)
        val oil = product("Oil", 10.0)
        product("Salt", 5.0)
        // Revenue is Rice 20 × 50 = 1000 and Oil 2 × 50 = 100, with no Salt sales. The screen
        // ranks one A, one B, no C and Salt as dead.
        sale(5, rice to 20.0, oil to 2.0)
        open("abc")
        waitForText("A 1 · B 1 · C 0 · dead 1")
    }

    @Test fun customerOwingWithoutRecentTransactionsIsDormant() {
        signIn()
        val karim = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111"))
        biz.parties.add(PartyDto(id = 0, name = "Rafiq"))
        // A sale 40 days back leaves Karim owing 10 × 50 = 500. Rafiq owes nothing, so only one
        // customer is listed.
        sale(40, product("Rice", 10.0) to 10.0, party = karim)
        open("dormant_parties")
        waitForText("40 days ago")
        waitForText("1 customers")
    }

    @Test fun reminderIsScheduledForThePartyAndSent() {
        signIn()
        val karim = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111"))
        // 14 × 50 = 700 is due today, the amount the saved reminder carries below.
        sale(0, product("Rice", 10.0) to 14.0, party = karim)
        // The party id in the route opens the form already set to Karim, as the title shows.
        open("reminders?party=${karim.id}")
        waitForText("Add reminder · Karim")
        compose.onNodeWithText("Save").performClick()
        compose.waitUntil(10_000) { biz.reminders.size == 1 }
        waitForText("Scheduled reminders (1)")
        assertEquals(700.0, biz.reminders.all().single().amount, 0.0)
        // Send now sits further down the list, so it is scrolled into view; the reminder's status
        // then turns to "sent".
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Send now"))
        compose.onNodeWithText("Send now").performClick()
        compose.waitUntil(10_000) { biz.reminders.all().single().status == "sent" }
    }
}
