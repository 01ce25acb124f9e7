/*
 * Sets up Robolectric's Bluetooth so that one bonded device named XPrinter-58 is visible with both
 * permissions granted. The test then walks the slip settings page and waits for each choice to
 * reach the session: the Compact style, the chosen printer, the 80 mm width and auto-print. Each
 * wait idles the main looper before it reads the session, so posted work can run between polls.
 * The closing asserts check the stored printer triple in full and the auto-print flag.
 */
package com.solneno.app.settings

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.AppHarness
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Test
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Slip design, a paired Bluetooth printer, paper width and auto-print, each stored in the session. */
class SlipSettingsFlowTest : AppHarness() {
    @Test fun slipDesignPrinterWidthAndAutoPrintAreStored() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The permissions, adapter state and bonded device are all set before sign-in, so they are
        // in place before the page first reads them.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("XPrinter-58")
        // The device only has a name and address; putting it in the bonded set is what lets the
        // picker list it.
        shadowOf(adapter).setBondedDevices(setOf(device))

        signIn()
        compose.onAllNodesWithText("More").onFirst().performClick()
        compose.onNodeWithText("Slips & printers").performScrollTo().performClick()
        waitForText("Slip design")

        compose.onNodeWithText("Compact").performClick()
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { session.slipStyleBlocking() } == "compact" }

        compose.onNodeWithText("Choose printer").performScrollTo().performClick()
        waitForText("XPrinter-58")
        // onFirst picks one node when the name appears in more than one place on screen.
        compose.onAllNodesWithText("XPrinter-58").onFirst().performClick()
        waitForText("«XPrinter-58» selected")
        // Sends the OnClick semantics action directly rather than a touch.
        compose.onNodeWithText("80 mm").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // The session keeps the printer as a triple of address, name and width, so a width of 576
        // confirms the 80 mm choice.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { session.printerBlocking() }.third == 576 }
        // The switch has no text of its own; it is found in the unmerged tree as the toggleable
        // node beside the auto-print text.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Prints automatically after each bill")), useUnmergedTree = true)
            .performScrollTo().performClick()
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { session.autoPrintBlocking() } }
        assertEquals(Triple("00:11:22:33:44:55", "XPrinter-58", 576), runBlocking { session.printerBlocking() })
        assertTrue(runBlocking { session.autoPrintBlocking() })
    }
}
