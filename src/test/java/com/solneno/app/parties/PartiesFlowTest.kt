package com.solneno.app.parties

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.solneno.app.AppHarness
import com.solneno.app.SolneNoApplication
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.partyBalance
import com.solneno.app.sync.SyncWorker
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Parties from the app's start: add a party (the outbox reaches the stub), collect a payment, the statement file. */
class PartiesFlowTest : AppHarness() {
    private val biz get() = StubServer.store.businesses.values.first()

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** The app's SyncWorker, built by its own Hilt worker factory, run once (pushes the outbox). */
    private fun runSync() = runBlocking {
        val app = compose.activity.application as SolneNoApplication
        val exec = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, exec,
            Dispatchers.Default, WorkManagerTaskExecutor(exec), Configuration.Builder().build().workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        (app.workerFactory.createWorker(app, SyncWorker::class.java.name, params) as CoroutineWorker).doWork()
    }

    private fun openParties() {
        signIn()
        compose.runOnUiThread { compose.activity.launchExtra = "parties" }
        waitForText("Customers & suppliers")
    }

    @Test fun contactLookupFillsThePhone() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(FakeContacts::class.java, ContactsContract.AUTHORITY)
        openParties()
        compose.onNodeWithContentDescription("Add party").performClick()
        field("Name *").performTextInput("Rahi")
        waitForText("Rahima Begum")
        compose.onNodeWithText("Rahima Begum").performClick()
        waitForText("01911222333")
    }
}
