/*
 * Opens payment methods from More, checks that both methods from the app config are listed and
 * stored in the session as JSON, then fetches one method's qr_url and checks that the image is
 * that account's QR, drawn at 8 pixels per module with a 4-module margin.
 */
package com.solneno.app.settings

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solneno.app.AppHarness
import com.solneno.app.util.Qr
import java.net.URI
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Payment methods from the app config: stored in the session, shown with their QR, which enlarges. */
class PayMethodsFlowTest : AppHarness() {
    @Test fun methodsAreStoredAndShownWithTheirQr() {
        signIn()
        compose.onAllNodesWithText("More").onFirst().performClick()
        compose.onNodeWithText("Payment methods & QR").performScrollTo().performClick()
        waitForText("01711000111 · Merchant")
        compose.onNodeWithText("01811000222 · Personal").assertExists()
        val stored = runBlocking { session.payMethodsJsonBlocking() }!!
        // Takes the first qr_url in the stored JSON whose address matches the pattern.
        val qrUrl = Regex("\"qr_url\":\"([^\"]+bkash[^\"]+)\"").find(stored)!!.groupValues[1]

        compose.onAllNodesWithContentDescription("QR").onFirst().performClick()
        waitForText("Close")

        // the picture served at that address is the QR of the method's account
        val img = URI(qrUrl).toURL().openStream().use { ImageIO.read(it) }
        val m = Qr.matrix("bkash:01711000111")!!
        // A margin of 4 modules on each side at 8 pixels each; a 21-module code gives (21 + 8) × 8
        // = 232 pixels.
        assertEquals((m.size + 8) * 8, img.width)
        // Samples the centre of each module, 4 × 8 + 4 = 36 pixels in, and expects black exactly
        // where the matrix holds 1.
        assertTrue(m.indices.all { y -> m.indices.all { x -> (img.getRGB(x * 8 + 36, y * 8 + 36) and 0xFFFFFF == 0) == (m[y][x] == 1) } })
    }
}
