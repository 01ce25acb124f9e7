/*
 * Loyalty through the UI, backed by the stub: a paid-plan user gets a party and a stored 2550-taka
 * sale written straight into the stub's store, and the app is then sent to its loyalty screen.
 * Opening the party's card, the test redeems 10 of the 25 points. It then waits until both the
 * stub's count and the card read 15.
 */
package com.solneno.app.loyalty

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.points
import java.time.LocalDate
import org.junit.Test

/** Loyalty from the app's start: points earned by a sale, a party's sheet, a redemption. */
class LoyaltyFlowTest : AppHarness() {
    /**
     * This is a getter, so each use looks up the first business in the stub's store afresh instead
     * of keeping a copy.
     */
    private val biz get() = StubServer.store.businesses.values.first()

    @Test fun saleEarnsPointsAndRedeemTakesThemOff() {
        signIn()
        StubServer.grantPaidPlan(PHONE)
        // The party is added with id 0, and karim is what add returns, so later checks use
        // karim.id.
        val karim = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111"))
        // ১০০ টাকায় ১ পয়েন্ট: ২৫৫০ টাকায় ২৫
        biz.transactions.add(TransactionDto(0, "sale", "INV-1", LocalDate.now().toString(), total = 2550.0, paid = 2550.0, party = karim))
        compose.runOnUiThread { compose.activity.launchExtra = "loyalty" }
        waitForText("Top points")
        // The list can run past the screen, so it is scrolled until the 25 points row is in view
        // before Karim is tapped.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("25 points"))
        compose.onNodeWithText("Karim").performClick()
        waitForText("Current points")
        compose.onNode(hasSetTextAction() and hasText("How many points to redeem?")).performTextInput("10")
        compose.onNodeWithText("Give discount").performClick()
        // the party's points drop on the stub and on its card
        compose.waitUntil(15_000) { synchronized(StubServer.store) { biz.points(karim.id) } == 15 }
        // The 15 must sit beside the Current points label, so some other 15 on screen does not
        // count.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("15") and hasAnySibling(hasText("Current points"))).fetchSemanticsNodes().isNotEmpty() }
    }
}
