/*
 * A stand-in for the app's REST server, for runs and tests here: warehouses, stock per warehouse
 * and transfers between them. A product's stock (ProductRoutes) is the whole shop's; the main
 * warehouse holds what no other warehouse holds, and a transfer only moves stock between them.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.StockTransferDto
import com.solneno.app.data.remote.dto.WarehouseDto
import com.solneno.app.data.remote.dto.WarehouseRequest
import com.solneno.app.data.remote.dto.WarehouseStockDto
import com.solneno.app.data.remote.dto.WarehouseTransferRequest
import java.time.LocalDate

/** Stock put into (+) or taken out of (-) a warehouse other than the main one. */
data class WarehouseMove(val id: Int = 0, val warehouseId: Int, val productId: Int, val qty: Double, val transferId: Int)

private val BizData.warehouseMoves get() = table<WarehouseMove>("warehouse_moves") { r, id -> r.copy(id = id) }
/** Transfers already applied, by client_uuid: an offline replay moves stock once. */
private val BizData.seenTransfers get() = table<SeenRequest>("transfer_uuids") { r, _ -> r }
private val BizData.transfers get() = table<StockTransferDto>("stock_transfers") { r, id -> r.copy(id = id, reference = "TR-$id") }

/** The main warehouse, made on first use. */
private fun BizData.mainWarehouse(): WarehouseDto =
    warehouses.all().firstOrNull { it.isDefault } ?: warehouses.add(WarehouseDto(name = "Main", isDefault = true))

/** What [warehouse] holds of [productId]. */
private fun BizData.qtyIn(warehouse: WarehouseDto, productId: Int): Double {
    val moves = warehouseMoves.all().filter { it.productId == productId }
    return if (warehouse.isDefault) products.find(productId).stockQty - moves.sumOf { it.qty }
    else moves.filter { it.warehouseId == warehouse.id }.sumOf { it.qty }
}

fun Router.warehouseRoutes() {
    get("warehouses") { biz.mainWarehouse(); data(biz.warehouses.all()) }

    post("warehouses") {
        val b = biz
        val r = body<WarehouseRequest>()
        if (r.name.isBlank()) throw StubError(422, "The name field is required.")
        b.mainWarehouse()
        b.requireAbility("warehouses")
        b.requireRoom("warehouses")
        data(b.warehouses.add(WarehouseDto(name = r.name.trim(), code = r.code, address = r.address)))
    }

    // Every product with stock in each warehouse; warehouse_id narrows it to one.
    get("warehouses/stock") {
        val b = biz
        b.mainWarehouse()
        val only = query["warehouse_id"]?.toIntOrNull()?.let { b.warehouses.find(it) }
        val rows = (only?.let { listOf(it) } ?: b.warehouses.all()).flatMap { w ->
            b.products.all().filter { it.trackStock }.mapNotNull { p ->
                val q = b.qtyIn(w, p.id)
                if (q == 0.0) null else WarehouseStockDto(p.id, p.name, w.id, w.name, q, q * p.purchasePrice,
                    lowStock = w.isDefault && p.lowStockAlert > 0 && p.stockQty <= p.lowStockAlert)
            }
        }
        data(rows)
    }

    post("warehouses/transfer") {
        val b = biz
        val r = body<WarehouseTransferRequest>()
        r.clientUuid?.let { u -> b.seenTransfers.all().firstOrNull { it.uuid == u } }?.let { return@post data(b.transfers.find(it.targetId)) }
        val from = b.warehouses.find(r.fromWarehouseId)
        val to = b.warehouses.find(r.toWarehouseId)
        if (from.id == to.id) throw StubError(422, "Choose two different warehouses.")
        if (r.items.isEmpty()) throw StubError(422, "The items field is required.")
        r.items.forEach { i ->
            val p = b.products.find(i.productId)
            if (i.qty <= 0) throw StubError(422, "The quantity must be more than 0.")
            val has = b.qtyIn(from, p.id)
            if (i.qty > has) throw StubError(422, "${from.name} has only $has of ${p.name}.")
        }
        val t = b.transfers.add(StockTransferDto(date = LocalDate.now().toString(), status = "completed"))
        r.items.forEach { i ->
            if (!from.isDefault) b.warehouseMoves.add(WarehouseMove(warehouseId = from.id, productId = i.productId, qty = -i.qty, transferId = t.id))
            if (!to.isDefault) b.warehouseMoves.add(WarehouseMove(warehouseId = to.id, productId = i.productId, qty = i.qty, transferId = t.id))
        }
        r.clientUuid?.let { b.seenTransfers.add(SeenRequest(it, "transfer", t.id)) }
        data(t)
    }
}
