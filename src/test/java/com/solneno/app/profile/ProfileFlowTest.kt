/*
 * Drives the profile screen against the stub server after sign-in: it edits the user's name,
 * changes the password, creates a second business and switches back, checking each step in the
 * stub's store. Screens are reached by setting the activity's launchExtra to a route name instead
 * of tapping through menus. Each business keeps its own parties, so a party seeded into one must
 * be absent while the other is current. The steps depend on order: the password change types
 * PASSWORD from the sign-in, and the final switch waits for the first business's id to be current
 * again.
 */
package com.solneno.app.profile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Profile: edit it, change the password, add a second business and switch between the two. */
class ProfileFlowTest : AppHarness() {
    /**
     * A getter, so every use reads StubServer.store as it is at that moment.
     */
    private val store get() = StubServer.store
    /**
     * hasText matches the whole text here (no substring), so "Name *" does not also match
     * "Business name *".
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * Touches the activity, so it runs on the UI thread.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.launchExtra = route }

    @Test fun editSwitchBusinessAndChangePassword() {
        signIn()
        StubServer.grantPaidPlan(PHONE)
        val first = store.businesses.values.first()
        // Seeded directly into the first business; it must later appear only while that business
        // is current.
        first.parties.add(PartyDto(id = 0, name = "Karim"))
        open("profile")
        waitForText("Switch business")

        compose.onNodeWithText("Edit profile").performClick()
        // Cleared first so the typed name replaces the old one instead of being appended to it.
        field("Name *").performTextClearance()
        field("Name *").performTextInput("Rahim Uddin")
        compose.onNodeWithText("Save").performClick()
        waitForText("Profile updated")
        // Read from the stub's user record, so this proves the save reached the server and not
        // only the screen.
        assertEquals("Rahim Uddin", store.userByLogin(PHONE)!!.name)

        // Brings the password section into view before its fields are typed into.
        compose.onNodeWithText("Current password").performScrollTo()
        field("Current password").performTextInput(PASSWORD)
        field("New password").performTextInput("newpass9")
        field("Confirm new password").performTextInput("newpass9")
        compose.onNodeWithText("Update password").performScrollTo().performClick()
        waitForText("Password changed")
        assertEquals("newpass9", store.userByLogin(PHONE)!!.password)

        // a second business: created, switched to, with its own records
        compose.onNodeWithText("New business").performScrollTo().performClick()
        field("Business name *").performTextInput("Second Shop")
        compose.onNodeWithText("Create").performClick()
        // Idling the main looper on each poll lets posted work run; the wait ends once the stub's
        // current business is no longer the first.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); store.userByLogin(PHONE)!!.currentBusinessId != first.id }
        // single fails unless exactly one business has that name.
        val second = store.businesses.values.single { it.info.name == "Second Shop" }
        second.parties.add(PartyDto(id = 0, name = "Selim"))
        open("parties")
        waitForText("Selim")
        // Karim belongs to the first business, so his absence shows the parties list follows the
        // current business.
        assertTrue(compose.onAllNodesWithText("Karim").fetchSemanticsNodes().isEmpty())

        open("profile")
        waitForText("Switch business")
        clickText("Rahim Store")
        // Same polling as above, now until the first business is current again.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); store.userByLogin(PHONE)!!.currentBusinessId == first.id }
        open("parties")
        waitForText("Karim")
        assertTrue(compose.onAllNodesWithText("Selim").fetchSemanticsNodes().isEmpty())
    }
}
