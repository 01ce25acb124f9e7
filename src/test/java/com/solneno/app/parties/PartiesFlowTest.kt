/*
 * Parties through the UI, against the stub: parties are added and edited through forms whose
 * changes go into an outbox and reach the stub when runSync runs a sync, or they are written
 * straight into the stub's store. The tests check the balances, the list's filters and search,
 * collecting a payment, and the reminder intents for WhatsApp, SMS and call. They also check the
 * Excel and PDF statement files in the cache and a contacts lookup answered by FakeContacts.
 * openParties signs in and opens the list, and the biz getter and field helper are shared by every
 * test.
 */
package com.solneno.app.parties

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.runSync
import com.solneno.app.stub.StubServer
import com.solneno.app.stub.partyBalance
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Parties from the app's start: add and edit a party (the outbox reaches the stub), filters, search, the cash row, collect a payment, remind by WhatsApp/SMS/call, the statement file. */
class PartiesFlowTest : AppHarness() {
    /**
     * This is a getter, so each use reads the first business in the stub's store afresh.
     */
    private val biz get() = StubServer.store.businesses.values.first()

    /**
     * The field is matched as a text-input node that also shows the given text, which the form's
     * labels supply.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /**
     * The list's title is waited for, so steps that follow act on the loaded screen.
     */
    private fun openParties() {
        signIn()
        compose.runOnUiThread { compose.activity.launchExtra = "parties" }
        waitForText("Customers & suppliers")
    }

    @Test fun addPartyCollectPaymentAndDownloadStatement() {
        openParties()
        compose.onNodeWithContentDescription("Add party").performClick()
        waitForText("New party")
        field("Name *").performTextInput("Karim Store")
        field("Mobile number").performTextInput("01711223344")
        field("Opening balance").performScrollTo().performTextInput("500")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // নতুন পার্টি আগে আউটবক্সে যায়, সিঙ্কে সার্ভারে; the form closes once it is queued (its name field also shows the name)
        compose.waitUntil(15_000) { compose.onAllNodesWithText("New party").fetchSemanticsNodes().isEmpty() }
        waitForText("Karim Store")
        // runSync runs a sync and waits until the party is in the stub's store, and only after
        // that does single() find it.
        runSync { synchronized(StubServer.store) { biz.parties.all().isNotEmpty() } }
        val karim = biz.parties.all().single()
        assertEquals("01711223344", karim.phone)
        // Nothing has been collected yet, so the balance is the 500 opening balance.
        assertEquals(500.0, biz.partyBalance(karim), 0.001)

        compose.runOnUiThread { compose.activity.launchExtra = "party_ledger/${karim.id}" }
        waitForText("You will get")
        // The search goes through the unmerged tree, where the Payment label is a node of its own.
        compose.onNodeWithText("Payment", useUnmergedTree = true).performClick()
        waitForText("Collect payment")
        field("Amount").performTextInput("200")
        compose.onNodeWithText("Submit").performClick()
        waitForText("received")
        val pay = biz.transactions.all().single()
        assertEquals("payment_in", pay.type)
        // 500 − 200 collected leaves 300 due, and the screen is then waited on for the same ৳300.
        assertEquals(300.0, biz.partyBalance(karim), 0.001)
        waitForText("৳300")

        // বাকির বার্তা: WhatsApp ও SMS-এ পার্টির নম্বর আর বাকির কথা যায়; কল ডায়ালারে
        val apps = shadowOf(compose.activity.application)
        // The reminder names the party and its due amount and ends with the seller's store name.
        val dueText = "Karim Store, you have ৳300 due. — Rahim Store"
        compose.onNodeWithText("Message").performScrollTo().performClick()
        compose.onNodeWithText("WhatsApp").performClick()
        // WhatsApp gets the number in international form: 01711223344 loses its leading 0 and
        // gains 880, giving 8801711223344, and the text is URL-encoded.
        assertEquals("https://wa.me/8801711223344?text=" + Uri.encode(dueText), apps.nextStartedActivity.dataString)
        compose.onNodeWithText("Message").performScrollTo().performClick()
        compose.onNodeWithText("SMS").performClick()
        // SMS keeps the local number and carries the same text in sms_body.
        apps.nextStartedActivity.let { assertEquals(listOf(Intent.ACTION_SENDTO, "smsto:01711223344", dueText), listOf(it.action, it.dataString, it.getStringExtra("sms_body"))) }
        compose.onNodeWithText("Call").performScrollTo().performClick()
        compose.onNodeWithText("Phone call").performClick()
        apps.nextStartedActivity.let { assertEquals(listOf(Intent.ACTION_DIAL, "tel:01711223344"), listOf(it.action, it.dataString)) }

        // The statement's Excel (paid plan) is the server's file, saved in the app's cache.
        StubServer.grantPaidPlan(PHONE)
        compose.onNodeWithText("View statement").performClick()
        waitForText("View report")
        waitForText("Current balance")
        // The scrollable node that holds Current balance is scrolled until a Payment in row shows.
        compose.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Current balance"))).performScrollToNode(hasText("Payment in", substring = true))
        compose.onNodeWithText("Excel").performClick()
        waitForText("Excel ready")
        // The started activity wraps the share intent, and the share intent carries the file.
        val send = apps.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The file is shared through the app's FileProvider from cache/exports and is named after
        // the party id.
        assertEquals("content://com.solneno.app.fileprovider/cache/exports/statement-${karim.id}-30.xlsx", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        val xlsx = File(compose.activity.cacheDir, "exports/statement-${karim.id}-30.xlsx")
        // An .xlsx is a zip archive, so the first sheet's XML is read as text and searched for the
        // payment type, the 200 paid and the 300 balance.
        val sheet = ZipFile(xlsx).use { z -> z.getInputStream(z.getEntry("xl/worksheets/sheet1.xml")).readBytes().decodeToString() }
        assertTrue(sheet, sheet.contains("<t>payment_in</t>") && sheet.contains("<v>200.0</v>") && sheet.contains("<v>300.0</v>"))
    }

    @Test fun ledgerPdfStatementIsWritten() {
        openParties()
        // The party, with 750 opening balance, is written straight into the stub, so no outbox
        // step is involved.
        val karim = synchronized(StubServer.store) { biz.parties.add(com.solneno.app.data.remote.dto.PartyDto(id = 0, name = "Karim Store", openingBalance = 750.0)) }
        compose.runOnUiThread { compose.activity.launchExtra = "party_ledger/${karim.id}" }
        waitForText("You will get")
        compose.onNodeWithContentDescription("Tools").performClick()
        compose.onNodeWithText("Share PDF statement").performClick()
        val dir = File(compose.activity.cacheDir, "exports")
        // The wait also needs a non-empty file whose name carries the party id, so a file still at
        // zero bytes does not pass.
        compose.waitUntil(15_000) { dir.listFiles().orEmpty().any { it.name.startsWith("statement-${karim.id}-") && it.name.endsWith(".pdf") && it.length() > 0 } }
        val pdf = dir.listFiles()!!.first { it.name.endsWith(".pdf") }.readBytes()
        // Every PDF begins with the five bytes %PDF-, and they are read as ISO-8859-1 so each byte
        // maps to one character.
        assertEquals("%PDF-", String(pdf, 0, 5, Charsets.ISO_8859_1))
    }

    /**
     * For this test Robolectric runs the app on a 411 by 891 dp screen.
     */
    @Config(qualifiers = "w411dp-h891dp")
    @Test fun editFilterSearchAndCashParty() {
        openParties()
        // a supplier we owe, added with a negative opening balance (− = you owe)
        compose.onNodeWithContentDescription("Add party").performClick()
        field("Name *").performTextInput("Bashir Traders")
        clickText("সরবরাহকারী")
        field("Opening balance").performScrollTo().performTextInput("-400")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("New party").fetchSemanticsNodes().isEmpty() }
        runSync { synchronized(StubServer.store) { biz.parties.all().isNotEmpty() } }
        // The negative opening balance reaches the stub unchanged after the sync.
        assertEquals(-400.0, biz.parties.all().single().openingBalance, 0.001)
        // and a customer who owes us
        val karim = synchronized(StubServer.store) { biz.parties.add(PartyDto(id = 0, name = "Karim Store", phone = "01711223344", openingBalance = 750.0)) }
        compose.runOnUiThread { compose.activity.launchExtra = "parties" }
        // The list holds the cash party row as well as the two added parties.
        waitForText("Karim Store"); waitForText("Bashir Traders"); waitForText("Cash party")
        // gone waits until no node shows the given text.
        fun gone(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

        // পাওনা শুধু গ্রাহক, দেনা শুধু সরবরাহকারী
        // each change reloads the list: the next one waits for its network answer, so no older answer lands after it
        clickText("All"); clickText("Receivable")
        // Receivable keeps Karim, who owes 750, and drops Bashir, who is owed 400.
        gone("Bashir Traders"); waitLoaded("Karim Store")
        clickText("Receivable"); clickText("Payable")
        gone("Karim Store"); waitLoaded("Bashir Traders")
        clickText("Payable"); clickText("All")
        waitLoaded("Karim Store")
        // A lowercase part of the name is enough to keep Bashir Traders and drop Karim.
        compose.onNode(hasSetTextAction() and hasText("Name, phone, address…")).performTextInput("bash")
        gone("Karim Store"); waitLoaded("Bashir Traders")
        compose.onNodeWithContentDescription("Clear").performClick()
        // Clearing the search brings the full list back.
        waitLoaded("Karim Store")

        // এডিট: খালি নামে কিছু যায় না; বদল আউটবক্স হয়ে সার্ভারে
        clickText("Karim Store")
        waitForText("You will get")
        compose.onNodeWithContentDescription("Tools").performClick()
        compose.onNodeWithText("Edit party profile").performClick()
        waitForText("Edit party")
        field("Name *").performTextClearance()
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // The blank name is refused in the form, and the stub still holds the old name.
        waitForText("Enter a name")
        assertEquals("Karim Store", biz.parties.find(karim.id).name)
        field("Name *").performTextInput("Karim Traders")
        field("Mobile number").performTextClearance()
        field("Mobile number").performTextInput("01811223344")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        // the change is in the outbox once the form closes
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Edit party").fetchSemanticsNodes().isEmpty() }
        // The rename is waited for on the stub through a sync, and only then is the new phone
        // read.
        runSync { synchronized(StubServer.store) { biz.parties.find(karim.id).name == "Karim Traders" } }
        assertEquals("01811223344", biz.parties.find(karim.id).phone)

        // নগদ পার্টির সারি থেকে দ্রুত বিক্রি
        compose.runOnUiThread { compose.activity.launchExtra = "parties" }
        waitForText("Karim Traders")
        // The cash party's row offers a direct path into a quick sale.
        clickText("Cash sale")
        waitForText("Quick sale")
    }

    /** A device's contacts, as the contacts provider answers a phone query. */
    class FakeContacts : ContentProvider() {
        /**
         * Returning true tells the system the provider started.
         */
        override fun onCreate() = true
        /**
         * Any query gets a two-column cursor of name and number. It keeps the contacts whose name
         * contains the first selection argument with its % signs trimmed, and with no argument the
         * empty filter keeps both.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)).apply {
                val q = args?.firstOrNull()?.trim('%').orEmpty()
                // Two fixed contacts, one number with a country code, spaces and a dash, and one
                // plain local number.
                listOf("Rahima Begum" to "+880 1911-222333", "Babul Mia" to "01555000111")
                    .filter { it.first.contains(q, ignoreCase = true) }.forEach { addRow(arrayOf(it.first, it.second)) }
            }
        /**
         * The provider only answers queries: it has no type, insert returns null, and delete and
         * update change 0 rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test fun contactLookupFillsThePhone() {
        // The contacts permission is granted and the fake provider is registered under the
        // contacts authority before the app opens.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(FakeContacts::class.java, ContactsContract.AUTHORITY)
        openParties()
        compose.onNodeWithContentDescription("Add party").performClick()
        // Typing part of a name brings up matching contacts from the provider.
        field("Name *").performTextInput("Rahi")
        waitForText("Rahima Begum")
        compose.onNodeWithText("Rahima Begum").performClick()
        // The picked +880 1911-222333 is shown as 01911222333: the spaces and dash are gone and
        // the 880 prefix is replaced by 0.
        waitForText("01911222333")
    }
}
