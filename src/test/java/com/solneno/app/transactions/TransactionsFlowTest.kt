package com.solneno.app.transactions

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.solneno.app.AppHarness
import com.solneno.app.runSync
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** New / edit / delete transaction from the transactions list, against the stub (on a phone-sized screen: the list's buttons float over its first rows on the default one). */
@Config(qualifiers = "w411dp-h891dp")
class TransactionsFlowTest : AppHarness() {
    private val biz get() = StubServer.store.businesses.values.first()

    /** Signs in, opens the transactions tab and starts a new entry of the tile [tile]; [seed] runs on the stub first. */
    private fun newEntry(tile: String, seed: () -> Unit = {}) {
        registerShop()
        seed()
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.onNodeWithText("Transactions").performClick()
        waitForText("Money in")
        compose.onNodeWithContentDescription("Add new transaction").performClick()
        compose.onNodeWithText(tile).performClick()
        waitForText("Payment method")
    }

    /** Waits for [text], moving the looper's clock so the list's debounced reload runs. */
    private fun waitShown(text: String) = compose.waitUntil(15_000) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test fun expenseIsSavedEditedAndDeleted() {
        newEntry("Expenses")
        field("Expense (৳)").performTextInput("500")
        field("Description").performTextInput("Shop rent")
        field("Paid").performTextInput("500")
        compose.onNodeWithText("Save").performClick()
        waitShown("Money in")
        waitShown("Shop rent")
        assertEquals(500.0, biz.transactions.all().single().total, 0.0)

        // The bill's Edit opens the form filled from the stored record.
        clickText("Shop rent")
        waitForText("Edit")
        compose.onNodeWithText("Edit").performClick()
        waitForText("Edit — Expense")
        waitForText("Shop rent")
        field("Expense (৳)").performTextReplacement("650")
        field("Paid").performTextReplacement("650")
        compose.onNodeWithText("Save").performClick()
        // An edit is kept on the phone first and shown at once; the sync sends it.
        waitShown("−৳650")
        assertEquals("Change saved — syncing shortly", ShadowToast.getTextOfLatestToast())
        runSync { biz.transactions.all().singleOrNull()?.total == 650.0 }

        waitShown("Shop rent")
        clickText("Shop rent")
        waitForText("Delete")
        compose.onNodeWithText("Delete").performClick()
        compose.onAllNodesWithText("Delete").onLast().performClick()
        waitShown("No transactions")
        runSync { biz.transactions.size == 0 }
    }

    @Test fun saleToACustomerLowersStockAndLeavesItsDue() {
        newEntry("Sales") {
            biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, salePrice = 50.0, stockQty = 10.0))
            biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111"))
        }
        compose.onNodeWithText("Choose customer").performClick()
        waitForText("Karim")
        compose.onNodeWithText("Karim").performClick()
        compose.onNodeWithText("+ Product").performClick()
        waitForText("Rice")
        compose.onNodeWithText("Rice").performClick()
        waitForText("1 added")
        field("Paid").performTextInput("30")
        compose.onNodeWithText("Save").performClick()
        waitShown("Money in")
        compose.waitUntil(15_000) { biz.transactions.size == 1 }
        val sale = biz.transactions.all().single()
        assertEquals(listOf("sale", "Karim"), listOf(sale.type, sale.party?.name))
        assertEquals(20.0, sale.due, 0.0)
        assertEquals(9.0, biz.products.all().single().stockQty, 0.0)
        assertEquals(20.0, biz.parties.all().single().balance, 0.0)

        // the list's type filter and search. The list's silent reload after the save (300 ms on the looper clock, no
        // spinner; its answer also ends the spinner of any load then running) starts now, and the stub is let go quiet
        // so its answer is in. Each change then has one load in flight and waits for its network answer (cached rows
        // show first), so no older answer lands after the next one.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        waitStubQuiet()
        compose.onAllNodesWithText("All")[0].performClick()
        waitLoaded("Karim")
        compose.onNodeWithText("Purchase").performClick()
        waitLoaded("No transactions of this type")
        compose.onAllNodesWithText("All")[0].performClick()
        waitLoaded("Karim")
        compose.onNode(hasSetTextAction() and hasText("Search bill no or note…")).performTextInput("no-such-bill")
        waitShown("No transactions")
    }

    @Test fun aFractionalQuantityIsTypedIntoTheCartLine() {
        newEntry("Sales") { biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, salePrice = 50.0, stockQty = 10.0)) }
        compose.onNodeWithText("+ Product").performClick()
        waitForText("Rice")
        compose.onNodeWithText("Rice").performClick()
        waitForText("1 added")
        // 1.5 typed as "1." then "5": the dot stays in the field between the two.
        val fields = compose.onAllNodes(hasSetTextAction())
        val qty = fields[fields.fetchSemanticsNodes().indexOfFirst { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "1" }]
        qty.performTextReplacement("1.")
        qty.performTextInput("5")
        field("Paid").performTextInput("75")
        compose.onNodeWithText("Save").performClick()
        compose.waitUntil(15_000) { biz.transactions.size == 1 }
        assertEquals(75.0, biz.transactions.all().single().total, 0.0)
        assertEquals(8.5, biz.products.all().single().stockQty, 0.0)
    }

    @Test fun overpaymentIsFlaggedAndNotSaved() {
        newEntry("Expenses")
        field("Expense (৳)").performTextInput("200")
        field("Paid").performTextInput("300")
        compose.onNodeWithText("Save").performClick()
        waitForText("Payment exceeds total")
        assertEquals(0, biz.transactions.size)
    }

    @Test fun offlineSearchListsOnlyTheCachedRowsThatMatch() {
        registerShop()
        biz.transactions.add(TransactionDto(0, "sale", "INV-1", LocalDate.now().toString(), total = 100.0, paid = 100.0,
            party = biz.parties.add(PartyDto(id = 0, name = "Karim"))))
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.onNodeWithText("Transactions").performClick()
        waitLoaded("Karim")
        StubServer.stop()
        compose.onNode(hasSetTextAction() and hasText("Search bill no or note…")).performTextInput("no-such-bill")
        waitShown("No transactions")
    }

    @Test fun offlineSaveIsQueuedAndSaysSo() {
        newEntry("Expenses")
        StubServer.stop()
        field("Expense (৳)").performTextInput("200")
        compose.onNodeWithText("Save").performClick()
        // The queued entry is listed before it reaches the server.
        waitShown("Waiting to sync")
        assertEquals("No internet — transaction saved, will sync when online", ShadowToast.getTextOfLatestToast())
    }
}
