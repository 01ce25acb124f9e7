/*
 * Seeds a paid shop on the stub with one product holding 10 in opening stock, all before login. It
 * then routes to the warehouses screen, adds a second warehouse, and moves 4 units there from the
 * stock tab. The screen must then show 6 and 4, and the product's total stock in the store must
 * still be 10.
 */
package com.solneno.app.tools

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.moveStock
import org.junit.Assert.assertEquals
import org.junit.Test

/** Warehouses from the app's start: a second warehouse, stock per warehouse, a transfer that moves stock. */
class WarehousesFlowTest : AppHarness() {
    private val biz get() = StubServer.store.businesses.values.first()

    @Test fun transferMovesStockBetweenWarehouses() {
        registerShop()
        StubServer.grantPaidPlan(PHONE)
        // Holds the store's lock across the product add and the stock movement, so other code
        // locking the store sees both or neither.
        synchronized(StubServer.store) {
            val rice = biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, salePrice = 50.0))
            // Records 10 units as an "opening" movement for the new product's id.
            biz.moveStock(rice.id, 10.0, "opening")
        }
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "warehouses" }
        // The default warehouse is listed as "Main (main)".
        waitForText("Main (main)")
        compose.onNodeWithText("New warehouse").performClick()
        compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Shop floor")
        compose.onNodeWithText("Add").performClick()
        waitForText("Shop floor")

        compose.onNodeWithText("Stock").performClick()
        waitForText("Rice")
        compose.onNodeWithText("Transfer").performClick()
        waitForText("Stock transfer")
        compose.onAllNodesWithText("Shop floor")[1].performClick()   // To
        // The Rice row of the stock list stays behind the dialog, so the last Rice node is the
        // dialog's product choice.
        compose.onAllNodesWithText("Rice").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextInput("4")
        compose.onNodeWithText("Move stock").performClick()
        waitForText("Shop floor")
        // The main warehouse now shows 10 − 4 = 6.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("6").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("4").assertExists()
        // the shop's whole stock is unchanged
        assertEquals(10.0, biz.products.all().single().stockQty, 0.0)
    }
}
