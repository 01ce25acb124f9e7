package com.solneno.app.sync

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.solneno.app.AppHarness
import com.solneno.app.SolneNoApplication
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.data.remote.dto.PartyRequest
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.data.remote.dto.TransactionRequest
import com.solneno.app.data.repository.Result
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.notes
import java.net.URI
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The offline outbox: work queued while the server can't be reached, sent by the sync worker; rejections wait on the sync screen. */
class SyncFlowTest : AppHarness() {
    private val app get() = ApplicationProvider.getApplicationContext<SolneNoApplication>()
    private val repo get() = compose.activity.repoLazy.get()
    private fun biz() = StubServer.store.businesses.values.first()

    /** The outbox worker as WorkManager builds it, through the app's Hilt worker factory. */
    private fun runSyncWorker(): ListenableWorker.Result {
        val exec = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, exec,
            Dispatchers.Default, WorkManagerTaskExecutor(exec), app.workManagerConfiguration.workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        // off the main thread, which the worker needs turning: the wait idles the main looper
        val worker = app.workerFactory.createWorker(app, SyncWorker::class.java.name, params) as CoroutineWorker
        val run = CoroutineScope(Dispatchers.IO).async { worker.doWork() }
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); run.isCompleted }
        return runBlocking { run.await() }
    }

    private fun sale(amount: Double, partyId: Int? = null) = TransactionRequest(
        type = "sale", partyId = partyId, date = LocalDate.now().toString(),
        items = listOf(TransactionItemDto(name = "Rice", qty = 1.0, price = amount)), paid = amount,
    )

    @Test fun offlineWorkIsSentByTheWorkerAndARejectedSaleWaitsOnTheSyncScreen() {
        signIn()
        val port = URI(baseUrl).port
        StubServer.stop()
        runBlocking {
            assertTrue((repo.createTransaction(sale(250.0)) as Result.Error).message.startsWith("No internet"))
            repo.createTransaction(sale(90.0, partyId = 424242))     // a party the server doesn't have
            repo.createNote(NoteRequest(title = "Rent", body = "Pay rent on the 5th"))
        }
        waitForText("Waiting to sync")
        compose.onNodeWithText("Waiting to sync", substring = true).performClick()
        waitForText("2 pending")
        waitForText("Sync now")

        StubServer.start(port, keepStore = true)
        compose.onNodeWithText("Sync now").performClick()
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        synchronized(StubServer.store) {
            assertEquals(listOf(250.0), biz().transactions.all().map { it.total })
            assertEquals("Pay rent on the 5th", biz().notes.all().single().body)
        }
        // the rejected sale stays, with the server's reason, for the user to decide
        waitForText("The selected party is invalid.")
        waitForText("Needs fixing")
        // retry: it leaves the issues and goes out with the next run
        compose.onNodeWithText("Retry").performClick()
        waitForText("All synced")
    }

    @Test fun aSaleToAPartyAddedOfflineWaitsForItAndGoesOnceTheServerIsBack() {
        signIn()
        val port = URI(baseUrl).port
        StubServer.stop()
        runBlocking {
            repo.createParty(PartyRequest(name = "Karim Store", phone = "01811223344"))
            val temp = repo.pendingParties.first().single().tempId
            assertTrue(temp < 0)
            repo.createTransaction(sale(300.0, partyId = temp))
            repo.createParty(PartyRequest(name = "Old Customer"))
        }
        // the server can't be reached: everything stays queued and the worker asks to run again
        assertEquals(ListenableWorker.Result.retry(), runSyncWorker())
        compose.runOnUiThread { compose.activity.launchExtra = "sync" }
        waitForText("Karim Store")
        waitForText("New party")
        waitForText("1 pending")
        // a queued party the user drops never reaches the server (newest first: Old Customer)
        waitForText("Old Customer")
        compose.onAllNodesWithText("Cancel")[0].performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Old Customer").fetchSemanticsNodes().isEmpty() }

        StubServer.start(port, keepStore = true)
        assertEquals(ListenableWorker.Result.success(), runSyncWorker())
        synchronized(StubServer.store) {
            val karim = biz().parties.all().single()
            assertEquals("Karim Store", karim.name)
            val t = biz().transactions.all().single()
            assertEquals(karim.id, t.party?.id)
            assertEquals(300.0, t.total, 0.001)
        }
        // the party's id mapping is kept while the sale needed it; the next run drops it
        runSyncWorker()
        waitForText("All synced")
    }

    @Test fun theAppSchedulesPeriodicSyncAndSyncsWhenTheNetworkReturns() {
        val wm = WorkManager.getInstance(app)
        val periodic = wm.getWorkInfosForUniqueWork("solneno_sync_periodic").get(10, TimeUnit.SECONDS).single()
        assertEquals(NetworkType.CONNECTED, periodic.constraints.requiredNetworkType)
        assertEquals(TimeUnit.MINUTES.toMillis(15), periodic.periodicityInfo!!.repeatIntervalMillis)

        // the network drops, then comes back: a sync is queued
        fun syncs() = wm.getWorkInfosForUniqueWork("solneno_sync").get(10, TimeUnit.SECONDS).map { it.id }
        val before = syncs()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val net = app.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!
        cm.setNetworkCapabilities(net, ShadowNetworkCapabilities.newInstance())
        cm.networkCallbacks.forEach { it.onLost(net) }
        assertEquals(before, syncs())
        // the network comes back a while later (the app's observer runs on its own thread meanwhile)
        Thread.sleep(1_000)
        cm.setNetworkCapabilities(net, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        cm.networkCallbacks.forEach { it.onAvailable(net) }
        compose.waitUntil(10_000) { syncs().any { it !in before } }
    }
}
