/*
 * Drives the quick-sale screen through Compose UI tests on top of AppHarness. Products and a party
 * are written straight into the stub's store, and the activity is switched to the "pos" route.
 * Taps, a typed barcode and form fields then build the cart. The first checkout leaves a due with
 * no customer chosen and is refused. After a customer is picked the sale goes through, and the
 * test reads the store to check the saved sale, the stock and the party's balance.
 */
package com.solneno.app.pos

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test

/** A quick sale from the app's start: grid taps, a scanner's barcode, discount and part paid, the receipt. */
class PosFlowTest : AppHarness() {
    /**
     * A getter, so every use reads the store's first business as it is at that moment, the one
     * signIn registered.
     */
    private val biz get() = StubServer.store.businesses.values.first()

    /**
     * Matches an editable node whose text is the given label, or whatever text it currently shows.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    @Test fun saleWithADueLowersStockAndRaisesTheReceivable() {
        signIn()
        // id = 0 leaves the id to the store, and the returned id is kept for the stock check.
        val rice = biz.products.add(ProductDto(id = 0, name = "Rice", barcode = "8901", purchasePrice = 40.0, salePrice = 50.0, stockQty = 10.0)).id
        biz.products.add(ProductDto(id = 0, name = "Oil", salePrice = 180.0, stockQty = 5.0))
        val karim = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111")).id
        // Setting launchExtra on the UI thread sends the running activity to the POS screen.
        compose.runOnUiThread { compose.activity.launchExtra = "pos" }
        waitForText("Quick sale")
        // Waits for the grid to list the products before tapping them.
        waitForText("Oil")

        compose.onNodeWithText("Rice").performClick()
        // Two taps put two of the product in the cart.
        compose.onNodeWithText("Rice").performClick()
        // a USB (HID) scanner types the code and presses Enter
        field("USB scanner, SKU or barcode").performTextInput("8901")
        // The IME action stands in for the scanner's Enter. The code matches the first product's
        // barcode, which brings it to three at 50, or ৳150.
        compose.onNode(hasSetTextAction() and hasText("8901")).performImeAction()
        waitForText("৳150")
        compose.onNodeWithText("Cart").performClick()
        waitForText("Walk-in customer")
        field("Discount").performScrollTo().performTextInput("10")
        field("Paid").performTextInput("100")
        // a walk-in customer can't be left owing
        compose.onNodeWithText("Complete sale", substring = true).performScrollTo().performClick()
        waitForText("Pick a customer to leave a due")
        // The refused checkout saved no transaction.
        assertEquals(0, biz.transactions.size)

        // Fires the node's click action directly to open the customer picker.
        compose.onNodeWithText("Walk-in customer", substring = true).performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Karim")
        compose.onNodeWithText("Karim").performClick()
        waitForText("Remaining due")
        compose.onNodeWithText("Complete sale", substring = true).performScrollTo().performClick()

        waitForText("Grand total")
        val sale = biz.transactions.all().single()
        assertEquals("sale", sale.type)
        assertEquals(karim, sale.party!!.id)
        assertEquals(3.0, sale.items.single().qty, 0.0)
        // 10 − 3 = 7.
        assertEquals(7.0, biz.products[rice]!!.stockQty, 0.0)
        // 3 × 50 − 10 = 140, 100 paid: 40 due on Karim's account
        assertEquals(40.0, biz.parties[karim]!!.balance, 0.0)
        // The receipt shows the invoice number the stub gave the sale.
        waitForText(sale.invoiceNo!!)
    }
}
