/*
 * Opens the plans screen from More and first asks for a trial, which is refused, then pays for Pro
 * with a sender number and transaction ID. The stub then holds a pending application for "pro"
 * whose invoice number the screen shows, while the business stays unpaid and "Free" is still
 * shown. openPro is called before each attempt to reopen the Pro purchase sheet.
 */
package com.solneno.app.settings

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.paid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Test

/** Plans: the catalogue and current plan; a purchase is filed unpaid and a trial refused, so the plan stays free. */
class PlansFlowTest : AppHarness() {
    private val biz get() = StubServer.store.businesses.values.first()

    private fun openPro() {
        // Scrolls the lazy list to item 3 so the Pro card is composed before it is looked for.
        compose.onNode(hasScrollToNodeAction()).performScrollToIndex(3)
        waitForText("Pro")
        compose.onNodeWithText("Pro").performClick()
        // Clicked through semantics, which does not depend on where the button lies on screen.
        compose.onNodeWithText("Buy").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Pro — ")
    }

    @Test fun buyingIsFiledUnpaidAndATrialIsRefused() {
        signIn()
        compose.onAllNodesWithText("More").onFirst().performClick()
        compose.onNodeWithText("Plans · compare · buy").performScrollTo().performClick()
        waitForText("Current plan")

        openPro()
        compose.onNodeWithText("Trial").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Trials can't be started here")

        openPro()
        compose.onNodeWithText("Pay").performSemanticsAction(SemanticsActions.OnClick)
        // Choosing the method makes its receiving account number show.
        compose.onNodeWithText("বিকাশ").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("01711000111")
        compose.onNode(hasSetTextAction() and hasText("Sender")).performTextInput("01999888777")
        compose.onNode(hasSetTextAction() and hasText("Transaction ID")).performTextInput("TRX123")
        compose.onNodeWithText("Submit payment").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // Back to the top, where the pending application is listed.
        compose.onNode(hasScrollToNodeAction()).performScrollToIndex(0)
        waitForText("Pending application")
        val pending = biz.pendingPlan!!
        assertEquals("pro", pending.plan)
        // The invoice number the stub filed is shown in the app.
        waitForText(pending.invoiceNo)
        // unpaid: the free plan and its limits stay
        assertFalse(biz.paid())
        compose.onAllNodesWithText("Free").onFirst().assertExists()
    }
}
