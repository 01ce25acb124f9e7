package com.solneno.app.home

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.room.Room
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.dataStore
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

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
        signInWithSales()
        // this month's Sales card and today's Sales row
        assertTrue(compose.onAllNodesWithText("৳1,234").fetchSemanticsNodes().size >= 2)
        compose.onNodeWithText("Sales (", substring = true).assertExists()

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Customize dashboard").performClick()
        compose.waitUntil(15_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size >= 2 }
        compose.onAllNodes(isToggleable())[1].performClick()    // hide "Today"
        compose.onNodeWithText("Save").performClick()
        waitForText("Shortcuts")

        compose.runOnUiThread { compose.activity.launchExtra = "dashboard" }
        waitForText("💰 Sales")
        assertEquals(0, compose.onAllNodesWithText("📅 Today").fetchSemanticsNodes().size)
        compose.onAllNodesWithText("৳1,234")[0].assertExists()
        compose.onNodeWithText("Last month").performClick()
        waitForText("৳90")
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
        // a sale recorded on another phone, and the last pull long ago
        synchronized(StubServer.store) {
            StubServer.store.businesses.values.first().transactions.add(TransactionDto(0, "sale", "INV-3", LocalDate.now().toString(), total = 500.0, paid = 500.0))
        }
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val db = Room.databaseBuilder(context, SolneNoDatabase::class.java, "solneno.db").build()
        val biz = runBlocking { session.businessIdBlocking()!! }
        // the pulls of the sign-in may still stamp the hydrate time: age it again before each resume
        val pulled = (1..5).any {
            runBlocking { context.dataStore.edit { it[SessionStore.Keys.LAST_HYDRATE_AT] = 0L } }
            compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            runCatching { compose.waitUntil(4_000) { runBlocking { db.dao().transactionsOnce(biz) }.any { it.invoiceNo == "INV-3" } } }.isSuccess
        }
        db.close()
        assertTrue(pulled)
    }
}
