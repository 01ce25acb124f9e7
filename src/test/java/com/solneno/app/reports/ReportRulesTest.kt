/*
 * Checks the stub's report endpoints directly through ShopApi, with no UI, over a fixed set of
 * records seeded by record(). The first test reads profit and loss for this month and for a wider
 * range, the refusal of a future start date, receivable and payable totals and stock values. The
 * second checks that a CSV export is refused on the free plan and for an unknown format, then that
 * the paid download equals, byte for byte, the file ReportFileBuilder writes from the same table.
 * StubServer.stop runs after each test.
 */
package com.solneno.app.reports

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.solneno.app.data.remote.dto.ExportDataDto
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.TransactionItemDto
import com.solneno.app.stub.ShopApi
import com.solneno.app.stub.StubJson
import com.solneno.app.stub.StubServer
import com.solneno.app.util.ReportFileBuilder
import java.time.LocalDate
import kotlinx.serialization.json.decodeFromJsonElement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Report tables computed by the stub from stored records, the paid CSV download, and the app's CSV file read back. */
@RunWith(RobolectricTestRunner::class)
class ReportRulesTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own ShopApi.
     */
    private val api = ShopApi()
    @After fun down() = StubServer.stop()

    /**
     * rows are lists of string cells, as the comparisons with "100.00" below show.
     */
    private fun table(path: String) = StubJson.decodeFromJsonElement<ExportDataDto>(api.ok("GET", path))

    private fun record() {
        val b = api.biz
        // Stock value 90 × 6 = 540.
        val pen = b.products.add(ProductDto(id = 0, name = "Pen, blue", purchasePrice = 6.0, salePrice = 10.0, stockQty = 90.0)).id
        // Not stock-tracked, so its stock value is 0 despite 5 in stock.
        b.products.add(ProductDto(id = 0, name = "Service", salePrice = 100.0, stockQty = 5.0, trackStock = false))
        b.parties.add(PartyDto(id = 0, name = "Karim", balance = 250.0))
        // A negative balance is money owed to the supplier; it shows as Payable 400, without the
        // sign.
        b.parties.add(PartyDto(id = 0, name = "Pran Ltd", type = "supplier", balance = -400.0))
        // One line sells 10 at 10 (100) and costs 10 × 6 = 60.
        val line = TransactionItemDto(productId = pen, name = "Pen", qty = 10.0, price = 10.0, purchasePrice = 6.0, total = 100.0)
        b.transactions.add(TransactionDto(0, "sale", null, LocalDate.now().toString(), total = 100.0, paid = 100.0, items = listOf(line)))
        // Two months back: outside this month, inside the three-month range checked below.
        b.transactions.add(TransactionDto(0, "sale", null, LocalDate.now().minusMonths(2).toString(), total = 100.0, paid = 100.0, items = listOf(line)))
        b.transactions.add(TransactionDto(0, "expense", null, LocalDate.now().toString(), total = 15.0, paid = 15.0))
    }

    @Test fun tablesComeFromTheStoredRecords() {
        record()
        // this month: 100 sales − 60 cost − 15 expense
        val pl = table("export/profit-loss").rows.associate { it[0] to it[1] }
        // Gross 100 − 60 = 40; net 40 − 15 expense = 25.
        assertEquals(listOf("100.00", "60.00", "40.00", "25.00"), listOf("Sales", "Cost of goods sold", "Gross profit", "Net profit").map { pl[it] })
        val from = LocalDate.now().minusMonths(3)
        // From three months back both sales count: 100 + 100 = 200.
        assertEquals("200.00", table("export/profit-loss?from=$from").rows.first()[1])
        // A start date of tomorrow is refused with 422; first is the status code.
        assertEquals(422, api.refused("GET", "export/profit-loss?from=${LocalDate.now().plusDays(1)}").first)
        assertEquals(listOf(listOf("Karim", "", "250.00"), listOf("Pran Ltd", "", "-400.00"), listOf("Receivable", "", "250.00"), listOf("Payable", "", "400.00")),
            table("export/receivables").rows)
        val stock = StubJson.decodeFromJsonElement<List<StockRow>>(api.ok("GET", "reports/stock"))
        // an untracked product has no stock value
        assertEquals(listOf(540.0, 0.0), stock.map { it.stockValue })
        // The total counts only the tracked product: 540.
        assertEquals(listOf("Total", "", "540.00"), table("export/stock").rows.last())
        // An export name with no table is answered with 404.
        assertEquals(404, api.refused("GET", "export/salaries").first)
    }

    @Test fun aCsvDownloadNeedsAPaidPlanAndTheAppsCsvReadsBack() {
        record()
        assertEquals(403, api.refused("GET", "export/products?format=csv").first)
        // An unknown format is refused with 422 even on the free plan.
        assertEquals(422, api.refused("GET", "export/products?format=doc").first)
        StubServer.grantPaidPlan(ShopApi.PHONE)
        val (status, csv) = api.raw("GET", "export/products?format=csv")
        assertEquals(200, status)
        // A byte-order mark, CRLF line ends, money to two decimals, quantity to one, and a cell
        // holding a comma is quoted.
        assertEquals("\uFEFFName,Cost,Sale,Stock\r\n\"Pen, blue\",6.00,10.00,90.0\r\nService,0.00,100.00,5.0\r\n", csv)
        // the app's own file from the same table: the same cells, quoted where they hold a comma
        val file = ReportFileBuilder.write(ApplicationProvider.getApplicationContext<Context>(), "products", table("export/products"), "xlsx")
        assertEquals("products.csv", file.name)
        assertEquals(csv, file.readText())
    }
}
