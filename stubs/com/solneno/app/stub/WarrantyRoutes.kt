/*
 * A stand-in for the app's REST server, for runs and tests here: warranty lookup by serial/IMEI.
 * A product's serials go out with its sales in the order both were stored: its n-th serial is the
 * n-th unit of it sold. The warranty runs from the sale's day for the serial's months.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.data.remote.dto.WarrantyInfoDto
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** The sale that carried the [unit]-th (0-based) unit sold of product [productId], if sold yet. */
private fun BizData.saleOfUnit(productId: Int, unit: Int): TransactionDto? {
    var sold = 0.0
    return transactions.all().filter { it.type == "sale" && it.status != "cancelled" }
        .sortedWith(compareBy<TransactionDto> { it.date.take(10) }.thenBy { it.id })
        .firstOrNull { t -> sold += t.items.filter { it.productId == productId }.sumOf { it.qty }; sold > unit }
}

fun Router.warrantyRoutes() {
    get("warranty/lookup") {
        val b = biz
        val q = query["serial"]?.trim().orEmpty()
        if (q.isEmpty()) throw StubError(422, "The serial field is required.")
        // Not found is a refusal in the envelope (success false): the app shows the server's message only there
        val row = b.serials.all().firstOrNull { it.dto.serial == q } ?: throw StubError(200, "No product has serial/IMEI $q.")
        val sale = b.saleOfUnit(row.productId, b.serials.all().filter { it.productId == row.productId }.indexOf(row))
        val day = sale?.let { LocalDate.parse(it.date.take(10)) }
        val months = row.dto.warrantyMonths
        val expires = day?.takeIf { months > 0 }?.plusMonths(months.toLong())
        val today = LocalDate.now()
        val under = expires != null && !today.isAfter(expires)
        data(WarrantyInfoDto(
            serial = row.dto.serial, product = b.products[row.productId]?.name,
            status = if (sale == null) "in_stock" else "sold", statusLabel = if (sale == null) "In stock" else "Sold",
            customer = sale?.let { s -> s.party?.let { b.parties[it.id]?.name ?: it.name } ?: "Walk-in customer" },
            saleDate = day?.toString(), warrantyMonths = months, warrantyExpires = expires?.toString(),
            underWarranty = under, daysLeft = if (under) ChronoUnit.DAYS.between(today, expires).toInt() else 0,
        ))
    }
}
