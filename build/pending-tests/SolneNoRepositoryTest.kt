package com.solneno.app.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.NoteRequest
import com.solneno.app.di.AppModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository built as the Dagger graph builds it, over HTTP to a small local server. */
@RunWith(RobolectricTestRunner::class)
class SolneNoRepositoryTest {
    private lateinit var server: HttpServer
    private lateinit var repo: SolneNoRepository
    private lateinit var dao: com.solneno.app.data.local.SolneNoDao
    private var notesStatus = 200

    @Before fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/v1/notes") { ex ->
            val body = if (notesStatus == 200)
                """{"success":true,"message":"","data":[{"id":1,"title":"T","body":"B"}]}"""
            else """{"success":false,"message":"Plan limit reached"}"""
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(notesStatus, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("solneno.api.url", "http://127.0.0.1:${server.address.port}/api/v1/")
        val context = ApplicationProvider.getApplicationContext<Context>()
        WorkManager.initialize(context, Configuration.Builder().build())
        val session = SessionStore(context)
        val json = AppModule.json()
        val api = AppModule.api(AppModule.retrofit(AppModule.okHttp(context, session), json))
        dao = AppModule.dao(AppModule.database(context))
        repo = SolneNoRepository(api, dao, session, json, ConnectivityObserver(context), context)
    }

    @After fun tearDown() { server.stop(0) }

    @Test fun readSucceeds() = runBlocking {
        val res = repo.notes()
        assertTrue(res is Result.Success)
        assertEquals("T", (res as Result.Success).data.single().title)
    }

    @Test fun httpErrorCarriesServerMessage() = runBlocking {
        notesStatus = 403
        assertEquals(Result.Error("Plan limit reached"), repo.notes())
    }

    @Test fun offlineWriteIsQueued() = runBlocking {
        server.stop(0) // connection refused: the request fails as offline
        val res = repo.createNote(NoteRequest(title = "Later", body = "queued"))
        assertTrue(res is Result.Error && res.isQueuedOffline)
        val row = dao.pendingRecords().single()
        assertEquals("note_create", row.kind)
        assertTrue(row.payloadJson.contains("queued"))
    }
}
