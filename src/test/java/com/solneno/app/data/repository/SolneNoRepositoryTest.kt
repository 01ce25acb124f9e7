/*
 * Builds SolneNoRepository from the same AppModule factories the app uses, pointed at a JDK
 * HttpServer on a free local port that serves one notes endpoint. The tests cover a successful
 * read, an HTTP error that carries the server's message, and the offline path. In that path, a
 * write through a repository aimed at a dead port is queued in the DAO, and a SyncWorker built
 * over the live API replays it. notesStatus and posted are the state the tests share with the
 * server handler.
 */
package com.solneno.app.data.repository

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.di.AppModule
import com.solneno.app.sync.SyncWorker_Factory
import com.sun.net.httpserver.HttpServer
import dagger.internal.DoubleCheck
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The repository built as the Dagger graph builds it, over HTTP to a small local server. */
@RunWith(RobolectricTestRunner::class)
// SolneNoApplication (the manifest's) is not in the build yet.
@Config(application = Application::class)
class SolneNoRepositoryTest {
    private lateinit var server: HttpServer
    private lateinit var context: Context
    private lateinit var session: SessionStore
    private lateinit var json: Json
    private lateinit var api: SolneNoApi
    private lateinit var repo: SolneNoRepository
    private lateinit var dao: SolneNoDao
    /**
     * The status the notes handler answers with; any value other than 200 makes it send the
     * failure envelope.
     */
    private var notesStatus = 200
    /**
     * The request body of each POST the handler received, in arrival order.
     */
    private val posted = mutableListOf<String>()

    @Before fun setUp() {
        // Port 0 lets the OS pick a free port, which is read back later from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1/notes") { ex ->
            val body = when {
                // This branch is checked first, so a non-200 status wins over the method and a
                // rejected POST is never added to posted.
                notesStatus != 200 -> """{"success":false,"message":"Plan limit reached"}"""
                ex.requestMethod == "POST" -> {
                    posted += ex.requestBody.readBytes().decodeToString()
                    """{"success":true,"message":"","data":{"id":2,"title":"Later","body":"queued"}}"""
                }
                else -> """{"success":true,"message":"","data":[{"id":1,"title":"T","body":"B"}]}"""
            }
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            // The length is the byte count, not the string length, because sendResponseHeaders
            // fixes the Content-Length.
            ex.sendResponseHeaders(notesStatus, bytes.size.toLong())
            // Closing the response body completes the exchange.
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        context = ApplicationProvider.getApplicationContext()
        // WorkManager stays set up across the tests of this class.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        // The build passes an empty solneno.api.url; AppModule reads it once. The tests set the URL per call.
        System.setProperty("solneno.api.url", "http://127.0.0.1/api/v1/")
        session = SessionStore(context)
        json = AppModule.json()
        api = apiAt("http://127.0.0.1:${server.address.port}/api/v1/")
        dao = AppModule.dao(AppModule.database(context))
        repo = SolneNoRepository(api, dao, session, json, ConnectivityObserver(context), context)
    }

    @After fun tearDown() { server.stop(0) }

    /**
     * Keeps the OkHttp client and the JSON converter of AppModule's Retrofit and only swaps the
     * base URL, so each test can aim its requests at a port chosen at run time.
     */
    private fun apiAt(url: String): SolneNoApi =
        AppModule.api(AppModule.retrofit(AppModule.okHttp(context, session), json).newBuilder().baseUrl(url).build())

    /** The repository over a port nothing listens on: every request fails as offline. */
    private fun offlineRepo(): SolneNoRepository {
        // Opens and closes a server socket to learn a port that is free right now; with nothing
        // listening there, connections to it fail.
        val port = ServerSocket(0).use { it.localPort }
        return SolneNoRepository(apiAt("http://127.0.0.1:$port/api/v1/"), dao, session, json, ConnectivityObserver(context), context)
    }

    /** SyncWorker as SyncWorker_Factory builds it, run once. */
    private fun runSync(): ListenableWorker.Result = runBlocking {
        // WorkerParameters needs an executor and a task executor; this one thread serves both.
        val exec = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, exec,
            Dispatchers.Default, WorkManagerTaskExecutor(exec), Configuration.Builder().build().workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        // The worker gets the live-server api, not the repository's, so a row queued through
        // offlineRepo is replayed to the running server; doWork is called directly, with no
        // WorkManager scheduling.
        SyncWorker_Factory.newInstance(context, params, api, dao, json, DoubleCheck.lazy { repo }).doWork()
    }

    @Test fun readSucceeds() = runBlocking {
        val res = repo.notes()
        assertTrue(res is Result.Success)
        assertEquals("T", (res as Result.Success).data.single().title)
    }

    @Test fun httpErrorCarriesServerMessage() = runBlocking {
        notesStatus = 403
        assertEquals(Result.Error("Plan limit reached"), repo.notes())
    }

    @Test fun offlineWriteIsQueuedAndLaterSent() = runBlocking {
        val res = offlineRepo().createNote(NoteRequest(title = "Later", body = "queued"))
        // The failed connection yields an error flagged as queued offline and a pending record of
        // kind note_create holding the request JSON.
        assertTrue(res is Result.Error && res.isQueuedOffline)
        val row = dao.pendingRecords().single()
        assertEquals("note_create", row.kind)
        assertTrue(row.payloadJson.contains("queued"))

        assertEquals(ListenableWorker.Result.success(), runSync())
        assertTrue(posted.single().contains("\"queued\""))
        assertTrue(dao.pendingRecords().isEmpty())
    }

    @Test fun rejectedReplayStaysAsConflict() = runBlocking {
        offlineRepo().createNote(NoteRequest(title = "Later", body = "queued"))
        // Set after queueing, so only the replay meets the 403.
        notesStatus = 403
        // A 4xx is final: no retry, the row stays marked for the sync screen with the server's words.
        assertEquals(ListenableWorker.Result.success(), runSync())
        val row = dao.pendingRecords().single()
        assertTrue(row.fatal)
        assertEquals("Plan limit reached", row.error)
    }
}
