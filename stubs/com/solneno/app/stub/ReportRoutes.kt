/*
 * A stand-in for the app's REST server, for runs and tests here: the stock report and report
 * exports (a report as a table of text for the app's own PDF/CSV, or a CSV file), computed from
 * the stored products, parties and transactions. A CSV download is a paid feature (export_excel).
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.ExportDataDto
import com.solneno.app.data.remote.dto.StockRow
import java.time.LocalDate
import kotlin.math.abs

private fun money(v: Double) = "%.2f".format(java.util.Locale.US, v)

private fun BizData.stockRows() = products.all().map {
    StockRow(it.id, it.name, it.category?.name, it.unit?.name, it.stockQty,
        if (it.trackStock) it.stockQty * it.purchasePrice else 0.0, it.isLowStock)
}

private fun Call.day(name: String): LocalDate? = query[name]?.takeIf { it.isNotBlank() }?.let {
    runCatching { LocalDate.parse(it.take(10)) }.getOrElse { throw StubError(422, "The $name field must be a date (yyyy-mm-dd).") }
}

/** The report [name] as a table; 404 for a report this server doesn't make. */
private fun Call.table(name: String): ExportDataDto {
    val b = biz
    return when (name) {
        "profit-loss" -> {
            val from = day("from") ?: LocalDate.now().withDayOfMonth(1)
            val to = day("to") ?: LocalDate.now()
            if (from.isAfter(to)) throw StubError(422, "The from date must not be after the to date.")
            val d = b.dashboardDto(from, to)
            ExportDataDto("Profit & loss $from – $to", "profit-loss", listOf("Item", "Amount"), listOf(
                listOf("Sales", money(d.totalSales)), listOf("Cost of goods sold", money(d.totalSales - d.grossProfit)),
                listOf("Gross profit", money(d.grossProfit)), listOf("Purchases", money(d.totalPurchases)),
                listOf("Expenses", money(d.totalExpenses)), listOf("Net profit", money(d.netProfit)),
            ))
        }
        "receivables" -> b.receivablesDto().let { r ->
            ExportDataDto("Receivables", "receivable", listOf("Name", "Phone", "Balance"),
                r.parties.map { listOf(it.name, it.phone.orEmpty(), money(it.balance)) } +
                    listOf(listOf("Receivable", "", money(r.receivable)), listOf("Payable", "", money(r.payable))))
        }
        "stock" -> b.stockRows().let { rows ->
            ExportDataDto("Stock report", "stock", listOf("Product", "Stock", "Value"),
                rows.map { listOf(it.name, it.stockQty.toString(), money(it.stockValue)) } +
                    listOf(listOf("Total", "", money(rows.sumOf { it.stockValue }))))
        }
        "products" -> ExportDataDto("Product list", "product", listOf("Name", "Cost", "Sale", "Stock"),
            b.products.all().map { listOf(it.name, money(it.purchasePrice), money(it.salePrice), it.stockQty.toString()) })
        "parties" -> ExportDataDto("Party list", "party", listOf("Name", "Phone", "Type", "Balance"),
            b.parties.all().map { listOf(it.name, it.phone.orEmpty(), it.type, money(abs(it.balance))) })
        else -> throw StubError(404, "Unknown report: $name")
    }
}

fun Router.reportRoutes() {
    get("reports/stock") { data(biz.stockRows()) }

    get("export/{report}") {
        val t = table(param("report"))
        when (query["format"]) {
            null, "", "json" -> data(t)
            "csv" -> {
                biz.requireAbility("export_excel")
                fun cell(s: String) = if (s.any { it == ',' || it == '"' || it == '\n' }) "\"" + s.replace("\"", "\"\"") + "\"" else s
                val text = (listOf(t.headers) + t.rows).joinToString("\r\n") { r -> r.joinToString(",") { cell(it) } } + "\r\n"
                throw StubFileReply(("\uFEFF" + text).toByteArray(), "text/csv; charset=utf-8")
            }
            else -> throw StubError(422, "The selected format is invalid.")
        }
    }
}
