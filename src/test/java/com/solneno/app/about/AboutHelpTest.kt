/*
 * Registers a shop and swaps in an app config with support contacts before logging in, so the app
 * receives those contacts. It then opens About and Help & contact by setting the activity's
 * `launchExtra`. It checks the version shown and that each contact tap starts an intent with the
 * expected URI.
 */
package com.solneno.app.about

import android.app.Application
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.AppConfigDto
import com.solneno.app.data.remote.dto.SiteBrandingDto
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** About and Help & contact from the app's start; the contacts come from the server's app config. */
class AboutHelpTest : AppHarness() {
    @Test fun aboutShowsTheVersionAndHelpButtonsCallWriteAndChat() {
        registerShop()
        // The stub's store is changed under its own lock, since the running server reads it from
        // other threads.
        synchronized(StubServer.store) {
            StubServer.store.appConfig = AppConfigDto(registrationOpen = true,
                branding = SiteBrandingDto(supportPhone = "01712-345678", supportEmail = "help@solneno.test"))
        }
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        // Setting the extra on the UI thread opens the screen without navigating through menus.
        compose.runOnUiThread { compose.activity.launchExtra = "about" }
        waitForText("About us")
        // the version the settings footer names
        compose.onNodeWithText("1.0.0").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        waitForText("More")

        compose.runOnUiThread { compose.activity.launchExtra = "support" }
        waitForText("Hotline — call us")
        val started = shadowOf(compose.activity)
        // Each call takes the next recorded started intent, so each tap must be followed by
        // exactly one assertion in that order.
        fun tap(value: String): String { compose.onNodeWithText(value, substring = true).performScrollTo().performClick(); return started.nextStartedActivity.data.toString() }
        assertEquals("tel:01712-345678", tap("01712-345678"))
        assertEquals("mailto:help@solneno.test", tap("help@solneno.test"))
        // The chat row shows the number in international form, and the link uses its digits
        // without the '+'.
        assertEquals("https://wa.me/8801712345678", tap("+8801712345678"))
    }
}
