/*
 * One online-shop order, followed through the app: it is posted to the stub before login, shown on
 * the orders screen with its total, approved, and then cancelled through the status sheet. After
 * each step the test checks the order's status on the stub and that Rice stock goes from 10 to 8
 * and back to 10.
 */
package com.solneno.app.orders

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.orders
import org.junit.Assert.assertEquals
import org.junit.Test

/** An order from the online shop, from the app's start: listed with its stats, approved (stock out), then cancelled (stock back). */
class OrdersFlowTest : AppHarness() {
    /**
     * This is a getter, so each use reads the first business in the stub's store afresh.
     */
    private val biz get() = StubServer.store.businesses.values.first()

    @Test fun approvingAnOrderTakesItsGoodsOutAndCancellingPutsThemBack() {
        registerShop()
        StubServer.grantPaidPlan(PHONE)
        val rice = biz.products.add(ProductDto(id = 0, name = "Rice", salePrice = 50.0, stockQty = 10.0)).id
        // 2 × 50 plus the 60 delivery makes the ৳160 that the list is waited on for.
        post("shop/${biz.id}/orders", """{"customer_name":"Karim","customer_phone":"01811111111","delivery_address":"Mirpur",
            "delivery_charge":60,"items":[{"id":$rice,"name":"","qty":2}]}""")
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "orders" }
        waitForText("Karim")
        waitForText("৳160")

        compose.onNodeWithText("Approve + deduct stock").performClick()
        waitForText("Order confirmed")
        // single() fails unless the stub holds exactly one order.
        val order = biz.orders.all().single()
        assertEquals("confirmed", order.status)
        // Approving takes out the 2 ordered units: 10 − 2 = 8.
        assertEquals(8.0, biz.products[rice]!!.stockQty, 0.0)

        compose.onNodeWithText("Karim").performClick()
        waitForText("Change status")
        // the sheet is taller than the test screen: the button is tapped through its semantics
        compose.onNodeWithText("Cancelled").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Status updated")
        assertEquals("cancelled", biz.orders[order.id]!!.status)
        // Cancelling a confirmed order puts the 2 units back.
        assertEquals(10.0, biz.products[rice]!!.stockQty, 0.0)
    }
}
