package com.solneno.app.notes

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextClearance
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.solneno.app.AppHarness
import com.solneno.app.push.NoteAlarmReceiver
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.notes
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Notes from the app's start: write one with a reminder, its alarm fires a notification that opens notes. */
class NotesFlowTest : AppHarness() {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    private fun biz() = StubServer.store.businesses.values.first()

    @Test fun aNoteWithATimeArmsAnAlarmWhoseNotificationOpensNotes() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signIn()
        compose.runOnUiThread { compose.activity.launchExtra = "notes" }
        waitForText("No notes yet")

        val at = System.currentTimeMillis() + 3 * 3600_000L
        val atText = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(at)
        compose.onNodeWithContentDescription("New note").performClick()
        field("Title").performTextInput("Call supplier")
        field("Note").performTextInput("Ask for 20 bags of rice")
        field("Reminder (YYYY-MM-DD HH:MM)").performTextInput(atText)
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntil(15_000) { synchronized(StubServer.store) { biz().notes.size == 1 } }
        // opening the notes again loads the list, which (re)arms every reminder in it
        compose.runOnUiThread { compose.activity.launchExtra = "home" }
        waitForText("Shortcuts")
        compose.runOnUiThread { compose.activity.launchExtra = "notes" }
        waitForText("Call supplier")
        compose.waitUntil(15_000) { alarms.scheduledAlarms.isNotEmpty() }

        val note = synchronized(StubServer.store) { biz().notes.all().single() }
        assertEquals("$atText:00", note.remindAt)
        // the alarm is armed for the note's time, to the note receiver, under the note's id
        val alarm = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.component?.className == NoteAlarmReceiver::class.java.name }
        assertEquals(at / 60_000 * 60_000, alarm.triggerAtTime)
        assertEquals(note.id, shadowOf(alarm.operation).requestCode)

        // the alarm goes off: the receiver posts the notification
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Call supplier", posted.extras.getString("android.title"))
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals("notes", open.getStringExtra("open"))

        // tapping it from another screen opens the notes
        compose.runOnUiThread { compose.activity.launchExtra = "home" }
        waitForText("Shortcuts")
        // the tap's intent reaches the running activity (kept as the test's own launch intent, with the tap's extras)
        compose.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(compose.activity, Intent(compose.activity.intent).putExtras(open)) }
        waitForText("Call supplier")
    }

    @Test fun theStoredReminderIsArmedOnLoadAndAnEditCanClearIt() {
        registerShop()
        synchronized(StubServer.store) {
            biz().notes.add(com.solneno.app.data.remote.dto.NoteDto(0, "Gas bill", "Pay before Friday", remindAt = "2099-01-01 10:00:00"))
        }
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "notes" }
        waitForText("Gas bill")
        // loading the list arms the stored reminder
        assertEquals(1, alarms.scheduledAlarms.size)

        compose.onNodeWithText("Gas bill").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Edit note")
        compose.onNode(hasSetTextAction() and hasText("2099-01-01 10:00")).performTextClearance()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntil(10_000) { synchronized(StubServer.store) { biz().notes.all().single().remindAt == null } }
        // the edit's answer has reached the app when its form closes
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodesWithContentDescription("New note").fetchSemanticsNodes().isNotEmpty() }

        // with no connection the note is kept for the sync, and the open form says so
        StubServer.stop()
        compose.onNodeWithContentDescription("New note").performClick()
        field("Note").performTextInput("Order more sugar")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        waitForText("No internet — note saved, will sync when online")
    }
}
