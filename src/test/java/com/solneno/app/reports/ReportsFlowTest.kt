/*
 * UI tests of the reports screen after registering a shop and logging in. openReports seeds one
 * product, one party and three transactions into the stub before login, optionally grants a paid
 * plan, opens reports by route and waits for the net figure. One test reads each tab and checks
 * that both export buttons ask for a plan on the free plan; another seeds 101 sales so the
 * register spans two pages; the third runs under native graphics and reads the CSV and PDFs
 * written into the cache's exports folder.
 */
package com.solneno.app.reports

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.AppHarness
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.StubServer
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Reports from the app's start: tabs computed by the stub, exports gated on the free plan, a paid plan's sheet
 * and PDFs written and shared.
 */
class ReportsFlowTest : AppHarness() {
    /**
     * Invokes the tab's click handler through semantics rather than a touch at the node's centre.
     */
    private fun tab(label: String) = compose.onNodeWithText(label).performSemanticsAction(SemanticsActions.OnClick)

    private fun openReports(paid: Boolean) {
        // Registers first so the business exists before records are seeded into it.
        registerShop()
        if (paid) StubServer.grantPaidPlan(PHONE)
        val today = LocalDate.now().toString()
        synchronized(StubServer.store) {
            val biz = StubServer.store.businesses.values.first()
            // 7 in stock at cost 40 gives a stock value of 280.
            val rice = biz.products.add(ProductDto(id = 0, name = "Rice", purchasePrice = 40.0, salePrice = 100.0, stockQty = 7.0)).id
            val karim = biz.parties.add(PartyDto(id = 0, name = "Karim", phone = "01811111111", balance = 40.0))
            // Paid 260 plus due 40 make the 300 total; Karim's balance of 40 matches the due.
            biz.transactions.add(TransactionDto(0, "sale", "INV-1", today, total = 300.0, paid = 260.0, due = 40.0, party = karim,
                items = listOf(TransactionItemDto(productId = rice, name = "Rice", qty = 3.0, price = 100.0, purchasePrice = 40.0, total = 300.0))))
            biz.transactions.add(TransactionDto(0, "expense", "INV-2", today, total = 30.0, paid = 30.0, category = "Rent"))
            // Income 20 − expense 30 gives the −10 on the income and expense tab.
            biz.transactions.add(TransactionDto(0, "income", "INV-3", today, total = 20.0, paid = 20.0, category = "Commission"))
        }
        // Logging in after seeding lets the first load of the reports include these records.
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "reports" }
        // 300 sales − 120 cost − 30 expense
        waitForText("৳150")
    }

    @Test fun tabsShowTheStoredFiguresAndExportsStayLockedOnTheFreePlan() {
        openReports(paid = false)
        tab("Sales"); waitForText("Total due"); waitForText("৳260")  // paid: 300 − 40 due
        tab("Income & expense"); waitForText("৳-10")
        tab("Receivables"); waitForText("Karim")
        // 7 × 40 = 280.
        tab("Stock"); waitForText("৳280")
        for (button in listOf("PDF", "Excel")) {
            // Each export button shows the plan dialog on the free plan; Later closes it before
            // the next button.
            compose.onNodeWithContentDescription(button).performClick()
            waitForText("Plan required")
            compose.onNodeWithText("Later").performClick()
        }
    }

    /** A register of two pages: 101 sales of ৳1 due each are each listed once. */
    @Test fun aSalesRegisterOfTwoPagesListsEachSaleOnce() {
        registerShop()
        synchronized(StubServer.store) {
            val biz = StubServer.store.businesses.values.first()
            // 101 sales with 1 due each sum to 101; a sale listed twice across pages would raise
            // it.
            repeat(101) { biz.transactions.add(TransactionDto(0, "sale", "INV-$it", LocalDate.now().toString(), total = 10.0, paid = 9.0, due = 1.0)) }
        }
        submitLogin(PHONE, PASSWORD)
        waitForText("More")
        compose.runOnUiThread { compose.activity.launchExtra = "reports" }
        // Waits for the tab row before choosing Sales.
        waitForText("Income & expense")
        tab("Sales"); waitForText("Total due"); waitForText("৳101")
    }

    /** Under native graphics, as the program's start runs: two PDFs in one run, each with its table's cells. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun onAPaidPlanTheSheetAndPdfsAreWritten() {
        openReports(paid = true)
        tab("Stock"); waitForText("৳280")
        compose.onNodeWithContentDescription("Excel").performClick()
        val exports = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "exports")
        // the file is written on the main looper once the export data is in
        fun written(name: String) = File(exports, name).also { f -> compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); f.length() > 0 } }
        // The same CSV layout as the stub's own download: mark, CRLF, totals row.
        assertEquals("\uFEFFProduct,Stock,Value\r\nRice,7.0,280.00\r\nTotal,,280.00\r\n", written("stock.csv").readText())
        compose.onNodeWithContentDescription("PDF").performClick()
        // ISO-8859-1 maps each byte to one char, so PDF string literals such as "(Rice)" can be
        // searched in the text.
        val stock = written("stock.pdf").readText(Charsets.ISO_8859_1)
        for (cell in listOf("(Stock report)", "(Product)", "(Rice)", "(7.0)", "(280.00)")) assertTrue(cell, cell in stock)
        // A second PDF in the same run, from another tab.
        tab("Receivables"); waitForText("Karim")
        compose.onNodeWithContentDescription("PDF").performClick()
        val receivables = written("receivables.pdf").readText(Charsets.ISO_8859_1)
        for (cell in listOf("(Receivables)", "(Karim)", "(01811111111)", "(40.00)")) assertTrue(cell, cell in receivables)
    }
}
