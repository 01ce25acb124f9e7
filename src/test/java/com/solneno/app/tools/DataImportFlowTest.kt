/*
 * Feeds files to the import screen through a faked document picker, in order. First comes an
 * oversized file from a test content provider, then a CSV with no name column. A parties CSV with
 * two bad rows follows, then a products CSV. pick answers the picker, seek scrolls the lazy list
 * until a text is composed, and csv writes a cache file and returns its file URI. Each import is
 * checked both on screen and in the stub store's first business.
 */
package com.solneno.app.tools

import android.os.Looper
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solneno.app.AppHarness
import com.solneno.app.stub.StubServer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A provider that reports a 16 MB file (its size is all the app asks before reading). */
class BigFileProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * Whatever the uri or projection, returns one row with only the SIZE column set to 16 × 1024 ×
     * 1024 = 16,777,216 bytes, which is over the 15 MB limit in the toast.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(16L * 1024 * 1024)) }
    /**
     * Type, insert, delete and update are inert; only query is needed for the size check.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

/** Data import from the app's start: pick a CSV, see its rows and the bad ones, import, find them on the server. */
class DataImportFlowTest : AppHarness() {
    private val biz get() = StubServer.store.businesses.values.first()

    /** The document picker is a device: answer its request with [uri]; [button] shows the last file's name. */
    private fun pick(uri: Uri, button: String = "Choose a CSV or PDF file") {
        compose.onNodeWithText(button).performScrollTo().performClick()
        compose.waitForIdle()
        val shadow = shadowOf(compose.activity)
        // the first start may be the notification-permission request; the picker is OPEN_DOCUMENT
        val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
        // The result is delivered on the UI thread, where the activity's result callbacks run.
        compose.runOnUiThread { shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        compose.waitForIdle()
    }

    /** Brings the list item holding [text] into view (the lazy list composes only what shows). */
    private fun seek(text: String) {
        try {
            // performScrollToNode throws while no matching item exists yet; runCatching turns that
            // into a retry until 15 s pass. On timeout the semantics tree is printed before
            // rethrowing.
            compose.waitUntil(15_000) { runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess }
        } catch (e: Throwable) { println(compose.onRoot().printToString()); throw e }
    }

    /**
     * Each call overwrites any file of the same name in the cache.
     */
    private fun csv(name: String, text: String) = Uri.fromFile(File(compose.activity.cacheDir, name).apply { writeText(text) })

    @Test fun partiesAndProductsAreImportedAndBadRowsReported() {
        registerShop()
        StubServer.grantPaidPlan(PHONE)
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "data_import" }
        waitForText("Choose a CSV or PDF file")

        // a file over 15 MB is refused before it is read
        Robolectric.setupContentProvider(BigFileProvider::class.java, "j19.big")
        // The provider registered under "j19.big" above answers the size query for this URI.
        pick(Uri.parse("content://j19.big/huge.csv"))
        // The button keeps its default label afterwards, so no file was taken.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "File is over 15MB — make it smaller" }
        compose.onNodeWithText("Choose a CSV or PDF file").assertExists()

        pick(csv("no-name.csv", "Phone,Address\n017,Dhaka\n"))
        seek("Missing required column: name")

        // The button now shows the previous file's name, so pick is told to press "no-name.csv".
        // Of the four data rows, Karim has a quoted "1,500" balance, the second has no name, Jamal
        // is a supplier and Rafiq has "abc" as balance. Only Karim and Jamal reach the server, 2
        // succeeded and 2 failed.
        pick(button = "no-name.csv", uri = csv("parties.csv", "Name,Phone,Address,Type,Opening Balance\nKarim,01811111111,Dhaka,customer,\"1,500\"\n" +
            ",01700000000,,,\nJamal,01922222222,,supplier,0\nRafiq,,,,abc\n"))
        seek("Found 4 rows")
        seek("Row 2: name missing")
        seek("Import")
        compose.onNodeWithText("Import").performClick()
        seek("Import finished")
        seek("Succeeded: 2")
        compose.onNodeWithText("failed: 2", substring = true).assertExists()
        val parties = biz.parties.all().associateBy { it.name }
        assertEquals(setOf("Karim", "Jamal"), parties.keys)
        // The quoted "1,500" ends up as a balance of 1500.
        assertEquals(1500.0, parties.getValue("Karim").balance, 0.0)
        assertEquals("supplier", parties.getValue("Jamal").type)

        seek("Start over")
        // Start over resets the screen so the import type can be switched to Products before
        // picking again.
        compose.onNodeWithText("Start over").performClick()
        seek("Products")
        compose.onNodeWithText("Products").performClick()
        // Oil's stock cell is empty; only its sale price is checked below.
        pick(csv("products.csv", "Name,SKU,Purchase Price,Sale Price,Stock Qty\nRice,R1,40,50,10\nOil,O1,150,180,\n"))
        seek("Found 2 rows")
        seek("Import")
        compose.onNodeWithText("Import").performClick()
        seek("Import finished")
        val products = biz.products.all().associateBy { it.name }
        assertEquals(10.0, products.getValue("Rice").stockQty, 0.0)
        assertEquals(180.0, products.getValue("Oil").salePrice, 0.0)
    }
}
