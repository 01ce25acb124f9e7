/*
 * The notifications inbox, seen from the app: two server notifications go into the stub's store
 * and one device notice is added through LocalNotifs before login, so the screen opens on 3
 * unread. Opening one item marks it read on the stub. Mark all read then marks the remaining stub
 * item and the local notice.
 */
package com.solneno.app.notifications

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.NotificationDto
import com.solneno.app.push.LocalNotifs
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.notifications
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** The notifications inbox from the app's start: server and device alarms together, one read, all read. */
class NotificationsFlowTest : AppHarness() {
    /**
     * The inbox is read under the store's lock, the same lock the test takes when it writes the
     * notifications.
     */
    private fun inbox() = synchronized(StubServer.store) { StubServer.store.businesses.values.first().notifications.all() }

    @Test fun listMarkOneReadThenAll() {
        registerShop()
        // This is the current time to the second, in ISO text with the T swapped for a space, used
        // as the createdAt of both stub items.
        val now = LocalDateTime.now().withNano(0).toString().replace('T', ' ')
        synchronized(StubServer.store) {
            val t = StubServer.store.businesses.values.first().notifications
            t.add(NotificationDto(title = "New online order", body = "Order #12 from Karim", type = "order", createdAt = now, target = "orders", targetText = "See orders"))
            t.add(NotificationDto(title = "Plan renewed", body = "Thanks!", createdAt = now))
        }
        // an alarm that fired on this device
        LocalNotifs.add(ApplicationProvider.getApplicationContext(), "Call supplier", "Ask for rice", "note")
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "notifications" }
        waitForText("3 unread")
        compose.onNodeWithText("Call supplier").assertExists()

        compose.onNodeWithText("New online order").performClick()
        // its dialog (title and the link to its screen) closes
        compose.waitForIdle()
        // runCatching lets the step pass whether or not a Close button is on screen at this point.
        runCatching { compose.onNodeWithText("Close").performClick() }
        waitForText("2 unread")
        // Only the first item added was opened, so the stored items read true, false in order.
        assertEquals(listOf(true, false), inbox().map { it.isRead })

        compose.onNodeWithText("Mark all read").performClick()
        compose.waitUntil(10_000) { inbox().all { it.isRead } }
        // The wait ends once no text containing "unread" is left, so the count label has gone.
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("unread", substring = true)).fetchSemanticsNodes().isEmpty() }
        // The device notice is read as well, which shows Mark all read reaches the local store
        // too.
        assertEquals(true, LocalNotifs.list(ApplicationProvider.getApplicationContext()).single().isRead)
    }
}
