/*
 * Compose UI tests that seed the stub's in-memory store directly, then route the app to a tool
 * screen by setting launchExtra, as a notification would. After the screen acts, assertions read
 * plans, deliveries, cheques and transactions back from the store to check what the app sent. Most
 * tests grant a paid plan right after signing in. The two greetings tests compare the free plan's
 * WhatsApp path with the paid plan's SMS path.
 */
package com.solneno.app.tools

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.awaiting
import com.solneno.app.stub.cheques
import com.solneno.app.stub.deliveries
import com.solneno.app.stub.plans
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** The trade tools from the app's start: installments, chalans, quotations, cheques, greetings, tutorials, referral. */
class TradeOpsFlowTest : AppHarness() {
    /**
     * Re-read on every access; it takes the store's first business, so the referral test, which
     * registers a second shop, finds that shop by name instead.
     */
    private val biz get() = StubServer.store.businesses.values.first()
    /**
     * An ISO day string; the birthday helper slices its month and day from index 5.
     */
    private val today = LocalDate.now().toString()

    /** Opens [route] as a notification would; first lets the app's session settle after sign-in. */
    private fun open(route: String) {
        // Waits up to 15 s until the app's current token is one the stub has issued.
        compose.waitUntil(15_000) { compose.activity.session.tokenFast() in StubServer.store.tokens }
        Thread.sleep(1000); compose.waitForIdle()
        // launchExtra is set on the UI thread, where the activity reads it.
        compose.runOnUiThread { compose.activity.launchExtra = route }
    }
    /**
     * Matches the editable node whose text includes the label.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * Passes id 0; callers then use the returned record, whose id later lookups rely on.
     */
    private fun karim(birthday: String? = null) = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111", birthday = birthday))
    /**
     * A sale with nothing paid, so its due equals its total.
     */
    private fun sale(party: PartyDto, due: Double) = biz.transactions.add(TransactionDto(id = 0, type = "sale", invoiceNo = "INV-1001", date = today,
        subtotal = due, total = due, due = due, party = party))

    /** A floating button: its text is kept out of semantics, its icon carries the label. */
    private fun tapFab(label: String) {
        compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(label).performClick()
    }

    /**
     * The plan is granted to PHONE, the number signIn registers, after the shop exists.
     */
    private fun signInPaid() { signIn(); StubServer.grantPaidPlan(PHONE) }

    @Test fun installmentPlanIsCreatedAndOneInstallmentCollected() {
        signInPaid()
        val k = karim()
        sale(k, 900.0)
        open("installments")
        tapFab("New plan")
        waitForText("Create plan")
        compose.onNodeWithText("Create plan").performClick()
        // The 900 due is split into three equal dues of 300, shown as "0/3 paid".
        waitForText("0/3 paid")
        val plan = biz.plans.all().single()
        assertEquals(listOf(300.0, 300.0, 300.0), plan.dues.map { it.amount })
        compose.onNodeWithText("Collect").performClick()
        waitForText("Collect installment")
        // The dialog's confirm button is also labelled "Collect", so the last match is the one
        // inside the dialog.
        compose.onAllNodesWithText("Collect").onLast().performClick()
        waitForText("1/3 paid")
        // After one collection, 900 − 300 = 600 remains, and a single payment_in of 300 is
        // recorded.
        assertEquals(600.0, biz.plans.all().single().dues.sumOf { it.remaining }, 0.001)
        assertEquals(300.0, biz.transactions.all().single { it.type == "payment_in" }.total, 0.0)
    }

    @Test fun chalanIsCreatedDispatchedAndDelivered() {
        signInPaid()
        sale(karim(), 500.0)
        open("deliveries")
        tapFab("New chalan")
        field("Vehicle number").performTextInput("DHA-11")
        compose.onNodeWithText("Create").performClick()
        waitForText("Vehicle DHA-11")
        // Tapping the chalan card dispatches it; the wait reads the status from the store, not the
        // screen.
        compose.onNodeWithText("Vehicle DHA-11", substring = true).performClick()
        compose.waitUntil(10_000) { biz.deliveries.all().single().status == "dispatched" }
        // opened again, the list reads the dispatched chalan; the next tap delivers it
        open("deliveries")
        waitForText("Vehicle DHA-11")
        compose.onNodeWithText("Vehicle DHA-11", substring = true).performClick()
        waitForText("Delivered")
        // The first chalan of a shop is numbered "CH-1".
        assertEquals("CH-1", biz.deliveries.all().single().chalanNo)
    }

    @Test fun approvingAPurchaseOrderBringsItsStockIn() {
        signInPaid()
        val rice = biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, stockQty = 2.0))
        val po = biz.transactions.add(TransactionDto(id = 0, type = "purchase", invoiceNo = "PO-1", date = today, total = 400.0, paid = 400.0,
            status = "pending", items = listOf(TransactionItemDto(productId = rice.id, name = "Rice", qty = 10.0, price = 40.0, total = 400.0))))
        // Listing the PO as awaiting approval is what puts it on the quotes screen.
        biz.awaiting() += po.id
        open("quotes")
        waitForText("PO-1")
        compose.onNodeWithText("Approve").performClick()
        compose.waitUntil(10_000) { biz.transactions[po.id]!!.status == "completed" }
        // The approved PO's 10 bags are added to the 2 in stock: 2 + 10 = 12.
        assertEquals(12.0, biz.products[rice.id]!!.stockQty, 0.0)
        assertEquals("completed", biz.transactions[po.id]!!.status)
    }

    @Test fun receivedChequeIsAddedAndClearedAsAPayment() {
        signInPaid()
        karim()
        open("cheques")
        tapFab("Add cheque")
        waitForText("Karim")
        compose.onNodeWithText("Karim").performClick()
        field("Cheque #").performTextInput("CHQ-77")
        field("Amount").performTextInput("2500")
        compose.onNodeWithText("Save").performClick()
        waitForText("CHQ-77 · Karim")
        compose.onNodeWithText("Cleared").performClick()
        compose.waitUntil(10_000) { biz.cheques.all().single().status == "cleared" }
        // Clearing the cheque records its 2500 as a payment_in transaction.
        assertEquals(2500.0, biz.transactions.all().single { it.type == "payment_in" }.total, 0.0)
    }

    /** A customer with a birthday today; the greetings screen's [button] sends the wishes and the screen shows [answer]. */
    private fun sendBirthdayWishes(button: String, answer: String) {
        // The birthday keeps today's month and day under a fixed year, so the person counts as
        // having a birthday today.
        karim(birthday = "1990-" + today.substring(5))
        open("greetings")
        waitForText(button)
        compose.onNodeWithText(button).performClick()
        waitForText(answer)
    }

    @Test fun birthdayWishesBecomeWhatsappMessagesOnTheFreePlan() {
        signIn()
        sendBirthdayWishes("Prepare WhatsApp messages", "Messages ready for 1 people")
        waitForText("Karim · 01811111111")
    }

    @Test fun onAPaidPlanBirthdayWishesGoBySmsAndTheCountShows() {
        signInPaid()
        sendBirthdayWishes("Send SMS to all", "1 greetings sent")
    }

    @Test fun tutorialsAreListed() {
        signIn()
        open("tutorials")
        waitForText("Your first sale")
    }

    @Test fun friendsCodeIsAddedOnce() {
        registerShop(phone = "01900000000", shop = "Karim Traders", email = "karim@shop.test")
        signIn()
        val friend = StubServer.store.businesses.values.first { it.info.name == "Karim Traders" }
        open("referral")
        waitForText("Your code")
        // The referral code is "SN" plus the friend shop's id padded to five digits, e.g. id 2
        // gives "SN00002".
        val code = "SN" + friend.id.toString().padStart(5, '0')
        field("Friend's code").performTextInput(code)
        compose.onNodeWithText("Add code").performClick()
        waitForText("Code added")
    }
}
