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

/** Parties from the app's start. */
class PartiesFlowTest : AppHarness() {

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    private fun openParties() {
        signIn()
        compose.runOnUiThread { compose.activity.launchExtra = "parties" }
        waitForText("Customers & suppliers")
    }

    /** A device's contacts, as the contacts provider answers a phone query. */
    class FakeContacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)).apply {
                val q = args?.firstOrNull()?.trim('%').orEmpty()
                listOf("Rahima Begum" to "+880 1911-222333", "Babul Mia" to "01555000111")
                    .filter { it.first.contains(q, ignoreCase = true) }.forEach { addRow(arrayOf(it.first, it.second)) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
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
