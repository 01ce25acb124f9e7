/*
 * Drives the business-card screen under native graphics. After sign-in it opens the
 * "business_card" route and waits until an editable field already holds the business name. It then
 * scrolls to and taps Save card, then Share. Each step is confirmed by polling for what it leaves
 * behind: the "cards" entry in the "business_cards" preferences for the save, and a non-empty PNG
 * in the cache's exports folder for the share.
 */
package com.solneno.app.tools

import android.os.Looper
import android.content.Context
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solneno.app.AppHarness
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The card designer from the app's start: filled from the business, a card kept, the image written. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BusinessCardFlowTest : AppHarness() {
    @Test fun cardStartsFromTheBusinessIsKeptAndExported() {
        signIn()
        compose.runOnUiThread { compose.activity.launchExtra = "business_card" }
        waitForText("Business card")
        // Requiring the text in an editable field waits for the form to be filled from the
        // business, not just for any label showing the name.
        compose.waitUntil(15_000) { compose.onAllNodes(hasText("Rahim Store") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // the buttons sit below the fields in the lazy list
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Save card"))
        compose.onNodeWithText("Save card").performClick()
        val prefs = compose.activity.getSharedPreferences("business_cards", Context.MODE_PRIVATE)
        // Idling the main looper in each poll lets queued main-thread work run, such as the save,
        // before the preference is read again.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); prefs.getString("cards", null)?.contains("Rahim Store") == true }
        compose.onNodeWithText("Share").performClick()
        val png = File(compose.activity.cacheDir, "exports/business_card.png")
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); png.length() > 0 }
        // Bytes 1 to 3 of the standard PNG signature spell "PNG", so this shows an actual image
        // was written and not just any bytes.
        assertTrue(png.readBytes().copyOfRange(1, 4).decodeToString() == "PNG")
    }
}
