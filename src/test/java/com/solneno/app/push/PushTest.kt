/*
 * Tests push handling and the update nudges through the app's real start. The first test builds
 * the messaging service with Robolectric, hands it a token and checks the stub links that device
 * to the signed-in user, then hands it a data message and checks the posted notification and the
 * screen its tap opens. The second sets a newer latestVersion in the stub's app config, waits for
 * two alarms aimed at UpdateNudgeReceiver, fires one and checks the notice, the re-armed alarm,
 * the app's local notice list and the view intent the tap starts. Both grant the notification
 * permission before anything posts.
 */
package com.solneno.app.push

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.RemoteMessage
import com.solneno.app.AppHarness
import com.solneno.app.stub.StubServer
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push (Firebase hands in the token and the message) and the update nudges, from the app's start. */
class PushTest : AppHarness() {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Robolectric's shadow records every notification posted, read back through allNotifications.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test fun aNewTokenRegistersTheDeviceAndAMessageOpensItsScreen() {
        // From API 33 posting a notification needs this runtime permission, so it is granted
        // before sign-in.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signIn()
        // create() runs the service's onCreate; its callbacks are then called directly rather than
        // through Firebase.
        val service = Robolectric.buildService(SolneNoMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        // Registration is asynchronous, so the stub's devices map is polled under the store's
        // lock.
        compose.waitUntil(10_000) { synchronized(StubServer.store) { StubServer.store.devices.containsKey("fcm-token-1") } }
        val user = synchronized(StubServer.store) { StubServer.store.userByLogin(PHONE)!! }
        assertEquals(user.id, StubServer.store.devices.getValue("fcm-token-1").userId)

        // A data message; "open" names the screen the tap should lead to.
        service.onMessageReceived(RemoteMessage.Builder("shop@fcm").setData(mapOf(
            "title" to "Due collection today", "body" to "Karim owes ৳500", "open" to "notes")).build())
        // single fails unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        // "android.title" and "android.text" are the values of Notification.EXTRA_TITLE and
        // EXTRA_TEXT.
        assertEquals("Due collection today", posted.extras.getString("android.title"))
        assertEquals("Karim owes ৳500", posted.extras.getString("android.text"))
        // tapping it opens the named screen
        val open = shadowOf(posted.contentIntent).savedIntent
        // the tap's intent reaches the running activity (kept as the test's own launch intent, with the tap's extras)
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, Intent(compose.activity.intent).putExtras(open)) }
        // The notes screen's empty text shows open=notes was routed there.
        waitForText("No notes yet")
    }

    @Test fun theNudgesAreArmedAt10And18AndTheReceiverPostsTheUpdateNotice() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // the server's app config names a newer version: the shell arms the nudges once home has read it
        synchronized(StubServer.store) { StubServer.store.appConfig = StubServer.store.appConfig.copy(latestVersion = "9.9.9", playStoreUrl = "https://play.example/solneno") }
        signIn()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Keeps only alarms whose pending intent targets UpdateNudgeReceiver, so any other alarm
        // the app sets is ignored.
        fun nudges() = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == UpdateNudgeReceiver::class.java.name }
        // The arming happens in posted work, so the looper is idled on each poll until exactly two
        // nudges exist.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); nudges().size == 2 }
        // Each trigger time is turned into an hour of day in the default time zone.
        val hours = nudges().map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.get(Calendar.HOUR_OF_DAY) }
        assertEquals(setOf(10, 18), hours.toSet())

        // the 10:00 nudge goes off: a notice is posted and the slot is armed again for the next day
        val ten = nudges().single { shadowOf(it.operation).requestCode == 950_000_001 }
        // send() fires the broadcast; the looper idle below lets the receiver run and post.
        ten.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = notifications.allNotifications.single()
        assertEquals("App update available", posted.extras.getString("android.title"))
        assertEquals("Version 9.9.9 is out — update the app to continue.", posted.extras.getString("android.text"))
        assertEquals("update", shadowOf(posted.contentIntent).savedIntent.getStringExtra("open"))
        // Still two alarms: re-arming the slot for the next day replaces the fired alarm rather
        // than adding one.
        assertEquals(2, nudges().size)
        assertEquals("App update available", LocalNotifs.list(app).single().title)

        // tapping it opens the update link
        val open = shadowOf(posted.contentIntent).savedIntent
        // As in the first test, the new intent keeps the activity's launch intent and adds the
        // tap's extras.
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, Intent(compose.activity.intent).putExtras(open)) }
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // Drains the started activities; generateSequence stops at the first null, and the
            // wait succeeds once a view intent for the configured link appears.
            generateSequence { shadowOf(compose.activity).nextStartedActivity }.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://play.example/solneno" }
        }
    }
}
