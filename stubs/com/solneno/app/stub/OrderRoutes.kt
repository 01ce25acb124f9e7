/*
 * A stand-in for the app's REST server, for runs and tests here: online-shop orders. The shop's
 * web storefront places an order (priced from the stored products); the app lists them with
 * their stats, approves them and changes their status. While an order is approved (confirmed,
 * processing, delivered) its goods are out of stock: approving takes them out, moving it back to
 * pending or cancelling puts them back. Online orders are a paid-plan feature.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.OnlineOrderDto
import com.solneno.app.data.remote.dto.OrderListDto
import com.solneno.app.data.remote.dto.OrderStatsDto
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** An order's items name their product by id. */
val BizData.orders get() = table<OnlineOrderDto>("online_orders") { r, id -> r.copy(id = id, orderNo = r.orderNo.ifBlank { "ORD-$id" }) }

private val STATUSES = listOf("pending", "confirmed", "processing", "delivered", "cancelled")
private val APPROVED = setOf("confirmed", "processing", "delivered")

/** Takes an order's goods out of stock ([sign] -1, refused when short) or puts them back (+1). */
private fun BizData.moveOrderStock(o: OnlineOrderDto, sign: Double) {
    val lines = o.items.mapNotNull { i -> i.id?.let { products[it] }?.takeIf { it.trackStock }?.let { it to i.qty } }
    if (sign < 0) lines.firstOrNull { (p, qty) -> p.stockQty < qty }?.let { (p, _) ->
        throw StubError(422, "Not enough stock of ${p.name}: ${p.stockQty} left.")
    }
    lines.forEach { (p, qty) -> moveStock(p.id, sign * qty, if (sign < 0) "order" else "order_return") }
}

private fun BizData.setOrderStatus(id: Int, status: String): OnlineOrderDto {
    if (status !in STATUSES) throw StubError(422, "The selected status is invalid.")
    val o = orders.find(id)
    if (o.status == "cancelled") throw StubError(422, "A cancelled order can't be changed.")
    if (o.status == status) throw StubError(422, "The order is already $status.")
    val was = o.status in APPROVED
    val now = status in APPROVED
    if (!was && now) moveOrderStock(o, -1.0)
    if (was && !now) moveOrderStock(o, 1.0)
    return orders.update(id, o.copy(status = status))
}

private fun BizData.orderStats(): OrderStatsDto {
    val all = orders.all()
    return OrderStatsDto(
        pending = all.count { it.status == "pending" },
        confirmed = all.count { it.status == "confirmed" || it.status == "processing" },
        delivered = all.count { it.status == "delivered" },
        revenue = all.filter { it.status in APPROVED }.sumOf { it.total },
    )
}

fun Router.orderRoutes() {
    // The web storefront: no sign-in; prices come from the shop's products.
    post("shop/{business}/orders", auth = false) {
        val b = store.businesses[intParam("business")] ?: throw StubError(404, "Shop not found.")
        val r = body<OnlineOrderDto>()
        if (r.customerName.isBlank() || r.customerPhone.isBlank()) throw StubError(422, "Name and phone are required.")
        if (r.items.isEmpty() || r.deliveryCharge < 0) throw StubError(422, "Add items to the order.")
        val items = r.items.map { i ->
            val p = i.id?.let { b.products[it] } ?: throw StubError(422, "The selected product ${i.id} is invalid.")
            if (i.qty <= 0) throw StubError(422, "Each item needs a quantity above zero.")
            i.copy(name = p.name, price = p.salePrice, total = i.qty * p.salePrice)
        }
        data(b.orders.add(r.copy(id = 0, orderNo = "", status = "pending", items = items, total = items.sumOf { it.total } + r.deliveryCharge)))
    }

    get("orders") {
        val b = biz
        b.requireAbility("online_orders")
        val status = query["status"]?.takeIf { it.isNotBlank() }
        if (status != null && status !in STATUSES) throw StubError(422, "The selected status is invalid.")
        data(OrderListDto(b.orderStats(), b.orders.all().filter { status == null || it.status == status }.sortedByDescending { it.id }))
    }

    get("orders/{id}") {
        biz.requireAbility("online_orders")
        data(biz.orders.find(intParam("id")))
    }

    post("orders/{id}/confirm") {
        val b = biz
        b.requireAbility("online_orders")
        val o = b.orders.find(intParam("id"))
        if (o.status != "pending") throw StubError(422, "Only a pending order can be approved.")
        data(b.setOrderStatus(o.id, "confirmed"))
    }

    put("orders/{id}/status") {
        val b = biz
        b.requireAbility("online_orders")
        val status = bodyJson()["status"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        if (status.isEmpty()) throw StubError(422, "The status field is required.")
        data(b.setOrderStatus(intParam("id"), status))
    }
}
