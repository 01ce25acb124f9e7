/*
 * Seeds four parties into the stub before login and checks the halkhata screen lists only the two
 * customers with a positive balance. The zero-balance customer and the supplier are left out. It
 * then shares the first card and checks that a PNG named with Karim's id is written to the cache's
 * exports folder. Seeding holds the store's lock so it is not interleaved with other users of the
 * store.
 */
package com.solneno.app.tools

import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.stub.StubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Halkhata from the app's start: only customers who owe are listed, largest due first; a card image is written. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HalkhataFlowTest : AppHarness() {
    private val biz get() = StubServer.store.businesses.values.first()

    @Test fun customersWithDuesGetAnInvitationCard() {
        registerShop()
        // The block's value is the last add, Karim's stored party, whose id names the card file
        // checked below.
        val karim = synchronized(StubServer.store) {
            biz.parties.add(PartyDto(id = 0, name = "Jamal", openingBalance = 200.0, balance = 200.0))
            biz.parties.add(PartyDto(id = 0, name = "Nobody Owes", balance = 0.0))
            biz.parties.add(PartyDto(id = 0, name = "Supplier Co", type = "supplier", openingBalance = 900.0, balance = 900.0))
            biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111", openingBalance = 500.0, balance = 500.0))
        }
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "halkhata" }
        waitForText("Card style")
        // the list sits below the card in the lazy column
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Karim"))
        // The two are Jamal at 200 and Karim at 500. Supplier Co's 900 is left out by its type and
        // Nobody Owes by its zero balance.
        waitForText("Customers with dues (2)")
        assertEquals(0, compose.onAllNodesWithText("Nobody Owes").fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodesWithText("Supplier Co").fetchSemanticsNodes().size)
        // বড় বকেয়া আগে: Karim-এর কার্ডের বোতামটি প্রথম
        compose.onAllNodesWithContentDescription("Share card as image")[0].performClick()
        // The file name carries the party id, so this also shows the first card was Karim's.
        val card = File(compose.activity.cacheDir, "exports/halkhata_${karim.id}.png")
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); card.length() > 0 }
        // Bytes 1 to 3 of the PNG signature spell "PNG".
        assertTrue(card.readBytes().copyOfRange(1, 4).decodeToString() == "PNG")
    }
}
