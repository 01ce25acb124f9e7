package com.solneno.app.home

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.room.Room
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.AppHarness
import com.solneno.app.data.local.SolneNoDatabase
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.StubServer
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.dataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.solneno.app.R
import com.solneno.app.widget.HomeWidget

/** Home hub, the widget dashboard and its customizing, and the offline snapshot, from the app's start. */
class HomeFlowTest : AppHarness() {
    /** A sale of today (and one of last month) as the stub stores a recorded sale. */
    private fun recordSales() = synchronized(StubServer.store) {
        val biz = StubServer.store.businesses.values.first()
        val rice = TransactionItemDto(name = "Rice", qty = 2.0, price = 617.0, purchasePrice = 500.0, total = 1234.0)
        biz.transactions.add(TransactionDto(0, "sale", "INV-1", LocalDate.now().toString(), total = 1234.0, paid = 1000.0, due = 234.0, items = listOf(rice)))
        biz.transactions.add(TransactionDto(0, "sale", "INV-2", LocalDate.now().minusMonths(1).withDayOfMonth(3).toString(), total = 90.0, paid = 90.0))
    }

    private fun signInWithSales() {
        registerShop()
        recordSales()
        submitLogin(PHONE, PASSWORD)
        waitForText("৳1,234")
    }

    @Test fun homeShowsTheSaleAndTheDashboardFollowsTheSavedLayout() {
        // a widget on the device's home screen shows today's sales once home has them
        val widgets = shadowOf(AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext()))
        val widget = widgets.createWidget(HomeWidget::class.java, R.layout.widget_home)
        signInWithSales()
        compose.waitUntil(15_000) { widgets.getViewFor(widget).findViewById<TextView>(R.id.widget_today_sales)?.text.toString() == "Today's sales: ৳1,234" }
        // this month's Sales card and today's Sales row
        assertTrue(compose.onAllNodesWithText("৳1,234").fetchSemanticsNodes().size >= 2)
        compose.onNodeWithText("Sales (", substring = true).assertExists()

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Customize dashboard").performClick()
        compose.waitUntil(15_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size >= 2 }
        compose.onAllNodes(isToggleable())[1].performClick()    // hide "Today"
        compose.onNodeWithText("Save").performClick()
        waitForText("Shortcuts")
        // each shortcut opens the new-transaction form its label names
        for ((shortcut, form) in listOf("Collect dues" to "New Payment in", "Sales return" to "New Sales return")) {
            compose.onNodeWithText(shortcut).performScrollTo().performClick()
            waitForText(form)
            compose.onNodeWithContentDescription("Back").performClick()
            waitForText("Shortcuts")
        }

        compose.runOnUiThread { compose.activity.launchExtra = "dashboard" }
        waitForText("💰 Sales")
        assertEquals(0, compose.onAllNodesWithText("📅 Today").fetchSemanticsNodes().size)
        compose.onAllNodesWithText("৳1,234")[0].assertExists()
        compose.onNodeWithText("Last month").performClick()
        waitForText("৳90")
    }

    /** The cash card follows its range chip: monthly reaches back to last month's sale. */
    @Test fun theCashChartFollowsItsRange() {
        signInWithSales()
        waitForText("In ৳1,234")
        compose.onNodeWithText("Monthly").performScrollTo().performClick()
        waitForText("In ৳1,324")
    }

    @Test fun afterAHydrateTheCachedRecordsShowWithTheServerGone() {
        // Robolectric's network has no INTERNET capability by default; the app hydrates only online
        val cm = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        signInWithSales()
        compose.waitUntil(15_000) { runBlocking { session.lastHydrateIso() } != null }
        compose.waitForIdle()
        StubServer.stop()
        // a new home (new view model) reads the figures from the cache only
        compose.runOnUiThread { compose.activity.launchExtra = "home" }
        compose.waitForIdle()
        waitForText("৳1,234")
        val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), SolneNoDatabase::class.java, "solneno.db").build()
        val rows = runBlocking { db.dao().transactionsOnce(session.businessIdBlocking()!!) }
        db.close()
        assertEquals(setOf("INV-1", "INV-2"), rows.map { it.invoiceNo }.toSet())
    }

    @Test fun comingBackToTheAppPullsWhatChangedOnTheServer() {
        signInWithSales()
        compose.waitUntil(15_000) { runBlocking { session.lastHydrateIso() } != null }
        // a sale recorded on another phone
        synchronized(StubServer.store) {
            StubServer.store.businesses.values.first().transactions.add(TransactionDto(0, "sale", "INV-3", LocalDate.now().toString(), total = 500.0, paid = 500.0))
        }
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // the main looper turns while waiting: the store's queued writes of the app run on it
        fun idleUntil(timeoutMs: Long, done: () -> Boolean) = runCatching {
            compose.waitUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idle(); done() }
        }.isSuccess
        // the last pull long ago (again before each resume: a pull of the sign-in may stamp it late)
        val pulled = (1..5).any {
            val aged = GlobalScope.async(Dispatchers.IO) { context.dataStore.edit { it[SessionStore.Keys.LAST_HYDRATE_AT] = 0L } }
            assertTrue(idleUntil(15_000) { aged.isCompleted })
            compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            idleUntil(4_000) { compose.onAllNodesWithText("৳1,734").fetchSemanticsNodes().isNotEmpty() }
        }
        assertTrue(pulled)
    }
}
