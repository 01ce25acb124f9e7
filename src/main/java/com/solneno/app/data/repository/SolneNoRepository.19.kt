package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.ExportDataDto
import com.solneno.app.data.remote.dto.NetProfitDto
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.StockRow
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty
import com.solneno.app.util.trxLabel
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
) {
    companion object

    // ------------------------- Offline export data ------------------------
    // Builds the data block for a report export from the local cache (no
    // network). Returns null when there's nothing cached for the report.
    suspend fun localExportData(report: String): ExportDataDto? {
        // Without a business id nothing is queried; every cache key is prefixed with it, so one
        // business's data never enters another's export.
        val bid = session.businessIdBlocking() ?: return null
        // Any exception, such as a payload that no longer decodes into its type, yields null, the
        // same as having nothing cached.
        return try {
            // Unknown report names yield null.
            when (report) {
                "receivables" -> {
                    // A missing entry returns null from the whole function, not just this branch.
                    val raw = dao.getJson("$bid:receivables")?.payloadJson ?: return null
                    val rec = json.decodeFromString(ReceivablesDto.serializer(), raw)
                    // An entry that exists but lists no parties counts as nothing to export.
                    // Balances are exported as absolute values, so the sign is lost.
                    if (rec.parties.isEmpty()) null
                    else ExportDataDto(
                        title = tr("বাকির খাতা", "Receivables"), type = "receivable",
                        headers = listOf(tr("নাম", "Name"), tr("ফোন", "Phone"), tr("বাকি", "Balance")),
                        rows = rec.parties.map { listOf(it.name, it.phone ?: "", toBdt(abs(it.balance))) },
                    )
                }
                "products" -> {
                    val rows = dao.productsOnce(bid)
                    if (rows.isEmpty()) null else ExportDataDto(
                        title = tr("পণ্য তালিকা", "Product list"), type = "product",
                        headers = listOf(tr("নাম", "Name"), tr("ক্রয়", "Cost"), tr("বিক্রয়", "Sale"), tr("স্টক", "Stock")),
                        rows = rows.map { listOf(it.name, toBdt(it.purchasePrice), toBdt(it.salePrice), toQty(it.stockQty)) },
                    )
                }
                "parties" -> {
                    val rows = dao.partiesOnce(bid)
                    // Balance is exported through abs, so positive and negative balances print
                    // alike; a null phone becomes an empty cell.
                    if (rows.isEmpty()) null else ExportDataDto(
                        title = tr("পার্টি তালিকা", "Party list"), type = "party",
                        headers = listOf(tr("নাম", "Name"), tr("ফোন", "Phone"), tr("ধরন", "Type"), tr("ব্যালেন্স", "Balance")),
                        rows = rows.map { listOf(it.name, it.phone ?: "", it.type, toBdt(abs(it.balance))) },
                    )
                }
                "stock" -> {
                    val raw = dao.getJson("$bid:stock")?.payloadJson ?: return null
                    val list = json.decodeFromString(ListSerializer(StockRow.serializer()), raw)
                    if (list.isEmpty()) null else ExportDataDto(
                        title = tr("স্টক রিপোর্ট", "Stock report"), type = "stock",
                        headers = listOf(tr("পণ্য", "Product"), tr("স্টক", "Stock"), tr("মূল্য", "Value")),
                        rows = list.map { listOf(it.name, toQty(it.stockQty), toBdt(it.stockValue)) },
                    )
                }
                "profit-loss" -> {
                    // Only the entry whose two trailing key parts are literally "null" is read, so
                    // profit figures cached under any other key are never exported here.
                    val raw = dao.getJson("$bid:net-profit:null:null")?.payloadJson ?: return null
                    val np = json.decodeFromString(NetProfitDto.serializer(), raw)
                    // Unlike the other reports there is no emptiness check: whenever the entry
                    // exists, all eight rows are produced, even if every amount is zero.
                    ExportDataDto(
                        title = tr("লাভ-ক্ষতি", "Profit & loss"), type = "profit-loss",
                        headers = listOf(tr("বিবরণ", "Item"), tr("টাকা", "Amount")),
                        rows = listOf(
                            listOf(tr("বিক্রয়", "Sales"), toBdt(np.sales)),
                            listOf(tr("বিক্রয় ফেরত", "Sales returns"), toBdt(np.saleReturns)),
                            listOf(tr("নিট বিক্রয়", "Net sales"), toBdt(np.netSales)),
                            listOf(tr("অন্যান্য আয়", "Other income"), toBdt(np.otherIncome)),
                            listOf(tr("মোট আয়", "Revenue"), toBdt(np.revenue)),
                            listOf(tr("পণ্যের বাবদ", "COGS"), toBdt(np.cogs)),
                            listOf(tr("সর্বমোট খরচ", "Total expenses"), toBdt(np.totalCost)),
                            listOf(tr("নিট লাভ/ক্ষতি", "Net profit/loss"), toBdt(np.netProfit)),
                        ),
                    )
                }
                "transactions" -> {
                    // Each row's date is cut to its first ten characters; shorter strings pass
                    // through whole.
                    val rows = dao.transactionsOnce(bid)
                    if (rows.isEmpty()) null else ExportDataDto(
                        title = tr("লেনদেন তালিকা", "Transaction list"), type = "transaction",
                        headers = listOf(tr("তারিখ", "Date"), tr("ধরন", "Type"), tr("পার্টি", "Party"), tr("মোট", "Total")),
                        rows = rows.map { listOf(it.date.take(10), trxLabel(it.type), it.partyName ?: "", toBdt(it.total)) },
                    )
                }
                else -> null
            }
        } catch (e: Exception) { null }
    }

    // ---------- Variants -----------------------------------------------
    // Caches variants on success; on failure falls back to the cached copy, if any.
    suspend fun productVariants(productId: Int): Result<List<ProductVariantDto>> =
        when (val r = call { api.productVariants(productId) }) {
            is Result.Success -> { cacheVariants(productId, r.data); r }
            else -> cachedVariants(productId)?.let { Result.Success(it) } ?: r
        }
}
