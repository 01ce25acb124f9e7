/*
 * A stand-in for the app's REST server, for runs and tests here: products and their stock,
 * variants and serials, and the catalog lists a product uses (categories, units, brands).
 * Stock is never stored as typed: every change is a stock move (opening stock, an edit, a manual
 * adjustment, a sale or purchase line) and a product's stock_qty is the sum of its moves.
 * A product row carries its category and unit resolved, and is rewritten when they change, so
 * lists, reports and the sync snapshot read current values. The free plan limits products.
 */
package com.solneno.app.stub

import com.solneno.app.data.remote.dto.AddSerialsRequest
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.CategoryRequest
import com.solneno.app.data.remote.dto.NameRequest
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.StockAdjustRequest
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.data.remote.dto.UnitRequest
import com.solneno.app.data.remote.dto.VariantRequest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** One change of a product's stock; [reason] is "opening", "edit", "adjust", "sale", "purchase"... */
data class StockMove(val id: Int = 0, val productId: Int, val change: Double, val reason: String)

class VariantRow(val productId: Int, val dto: ProductVariantDto, val purchasePrice: Double?)
class SerialRow(val productId: Int, val dto: SerialDto)

/** A request already applied, by its client_uuid (an offline replay must not apply twice). */
class SeenRequest(val uuid: String, val kind: String, val targetId: Int)

val BizData.stockMoves get() = table<StockMove>("stock_moves") { r, id -> r.copy(id = id) }
val BizData.variants get() = table<VariantRow>("variants") { r, id -> VariantRow(r.productId, r.dto.copy(id = id), r.purchasePrice) }
val BizData.serials get() = table<SerialRow>("serials") { r, id -> SerialRow(r.productId, r.dto.copy(id = id)) }
private val BizData.seen get() = table<SeenRequest>("client_uuids") { r, _ -> r }

/** Stock of a product: the sum of its moves. */
fun BizData.stockOf(productId: Int): Double = stockMoves.all().filter { it.productId == productId }.sumOf { it.change }

/**
 * Records a stock move of [change] for the product and stores its new stock. Sales, purchases and
 * returns change stock through here too.
 */
fun BizData.moveStock(productId: Int, change: Double, reason: String): ProductDto {
    val p = products.find(productId)
    stockMoves.add(StockMove(productId = productId, change = change, reason = reason))
    return products.update(productId, p.copy(stockQty = stockOf(productId)))
}

private fun BizData.seenId(uuid: String?, kind: String): Int? =
    uuid?.let { u -> seen.all().firstOrNull { it.uuid == u && it.kind == kind }?.targetId }

private fun BizData.remember(uuid: String?, kind: String, id: Int) {
    if (uuid != null) seen.add(SeenRequest(uuid, kind, id))
}

private fun required(value: String?, field: String): String =
    value?.trim()?.takeIf { it.isNotEmpty() } ?: throw StubError(422, "The $field field is required.")

/** The product row for [b]: name, prices and resolved category/unit/brand checked (422 on bad input). */
private fun BizData.productRow(b: ProductRequest, old: ProductDto?): ProductDto {
    val name = required(b.name, "name")
    if (b.salePrice < 0 || b.purchasePrice < 0 || b.wholesalePrice < 0 || (b.mrp ?: 0.0) < 0)
        throw StubError(422, "Prices can't be negative.")
    val barcode = b.barcode?.trim()?.ifEmpty { null }
    if (barcode != null && products.all().any { it.barcode == barcode && it.id != old?.id })
        throw StubError(422, "The barcode has already been taken.")
    val category = b.categoryId?.let { categories[it] ?: throw StubError(422, "The selected category is invalid.") }
    val unit = b.unitId?.let { units[it] ?: throw StubError(422, "The selected unit is invalid.") }
    b.brandId?.let { brands[it] ?: throw StubError(422, "The selected brand is invalid.") }
    return ProductDto(
        id = old?.id ?: 0, name = name, sku = b.sku?.trim()?.ifEmpty { null }, barcode = barcode, brandId = b.brandId,
        purchasePrice = b.purchasePrice, salePrice = b.salePrice, wholesalePrice = b.wholesalePrice, mrp = b.mrp ?: 0.0,
        stockQty = old?.stockQty ?: 0.0, lowStockAlert = b.lowStockAlert, trackStock = b.trackStock,
        hasVariants = old?.hasVariants ?: false, vatPercent = b.vatPercent, category = category, unit = unit,
    )
}

/** Rewrites the products matching [which] with [change] (a renamed or deleted category, unit, brand). */
private fun BizData.rewriteProducts(which: (ProductDto) -> Boolean, change: (ProductDto) -> ProductDto) {
    products.all().filter(which).forEach { products.update(it.id, change(it)) }
}

private fun BizData.categoryOut(c: CategoryDto) = c.copy(productsCount = products.all().count { it.category?.id == c.id })
private fun BizData.unitOut(u: UnitDto) = u.copy(productsCount = products.all().count { it.unit?.id == u.id })
private fun BizData.brandOut(b: BrandDto) = b.copy(productsCount = products.all().count { it.brandId == b.id })

private val CATEGORY_TYPES = setOf("product", "expense", "income", "party")

/** The variant [variant] of product [product]; 404 when either is missing or it belongs to another. */
private fun BizData.variantOf(product: Int, variant: Int): VariantRow {
    products.find(product)
    return variants[variant]?.takeIf { it.productId == product } ?: throw StubError(404, "Variant $variant not found.")
}

private fun BizData.markVariants(productId: Int) {
    val p = products.find(productId)
    val has = variants.all().any { it.productId == productId }
    if (p.hasVariants != has) products.update(productId, p.copy(hasVariants = has))
}

private fun Call.variantBody(): VariantRequest {
    val b = body<VariantRequest>()
    required(b.name, "name")
    if ((b.salePrice ?: 0.0) < 0 || (b.purchasePrice ?: 0.0) < 0) throw StubError(422, "Prices can't be negative.")
    return b
}

fun Router.productRoutes() {
    get("products") {
        val q = query["search"]?.trim().orEmpty()
        val low = query["low_stock"] == "true" || query["low_stock"] == "1"
        data(biz.products.all()
            .filter { q.isEmpty() || it.name.contains(q, true) || it.sku?.contains(q, true) == true || it.barcode?.contains(q) == true }
            .filter { !low || it.isLowStock })
    }

    get("products/barcode/{code}") {
        val code = param("code").trim()
        data(biz.products.all().firstOrNull { it.barcode == code } ?: throw StubError(404, "No product has barcode $code."))
    }

    post("products") {
        val b = body<ProductRequest>()
        biz.seenId(b.clientUuid, "product")?.let { return@post data(biz.products.find(it).copy(duplicate = true)) }
        val row = biz.productRow(b, null)
        biz.requireRoom("products")
        val p = biz.products.add(row)
        if (b.stockQty != 0.0) biz.moveStock(p.id, b.stockQty, "opening")
        biz.remember(b.clientUuid, "product", p.id)
        data(biz.products.find(p.id))
    }

    put("products/{id}") {
        val id = intParam("id")
        val old = biz.products.find(id)
        val b = body<ProductRequest>()
        biz.products.update(id, biz.productRow(b, old))
        // The form sends the stock it shows: a different figure is recorded as a move.
        if (b.stockQty != old.stockQty) biz.moveStock(id, b.stockQty - old.stockQty, "edit")
        data(biz.products.find(id))
    }

    delete("products/{id}") {
        val id = intParam("id")
        biz.products.remove(id)
        biz.variants.all().filter { it.productId == id }.forEach { biz.variants.remove(it.dto.id) }
        done()
    }

    post("products/{id}/adjust-stock") {
        val id = intParam("id")
        biz.products.find(id)
        val b = body<StockAdjustRequest>()
        if (biz.seenId(b.clientUuid, "stock_adjust") != null) return@post data(biz.products.find(id))
        if (b.qtyChange == 0.0) throw StubError(422, "The qty_change must not be zero.")
        val p = biz.moveStock(id, b.qtyChange, "adjust")
        biz.remember(b.clientUuid, "stock_adjust", id)
        data(p)
    }

    // No product photos are stored here, so a photo matches nothing.
    post("products/suggest") { data(emptyList<ProductDto>()) }

    get("products/{id}/variants") {
        val id = intParam("id")
        biz.products.find(id)
        data(biz.variants.all().filter { it.productId == id }.map { it.dto })
    }

    post("products/{id}/variants") {
        val id = intParam("id")
        biz.products.find(id)
        val b = variantBody()
        biz.seenId(b.clientUuid, "variant")?.let { return@post data(biz.variants.find(it).dto) }
        biz.requireAbility("variants")
        val v = biz.variants.add(VariantRow(id, ProductVariantDto(0, b.name.trim(), b.sku, b.barcode,
            b.salePrice ?: biz.products.find(id).salePrice, b.stockQty ?: 0.0), b.purchasePrice))
        biz.markVariants(id)
        biz.remember(b.clientUuid, "variant", v.dto.id)
        data(v.dto)
    }

    put("products/{id}/variants/{variant}") {
        val id = intParam("id")
        val old = biz.variantOf(id, intParam("variant"))
        val b = variantBody()
        biz.requireAbility("variants")
        val dto = old.dto.copy(name = b.name.trim(), sku = b.sku, barcode = b.barcode,
            salePrice = b.salePrice ?: old.dto.salePrice, stockQty = b.stockQty ?: old.dto.stockQty)
        data(biz.variants.update(old.dto.id, VariantRow(id, dto, b.purchasePrice ?: old.purchasePrice)).dto)
    }

    delete("products/{id}/variants/{variant}") {
        val id = intParam("id")
        biz.variants.remove(biz.variantOf(id, intParam("variant")).dto.id)
        biz.markVariants(id)
        done()
    }

    get("products/{id}/serials") {
        val id = intParam("id")
        biz.products.find(id)
        data(biz.serials.all().filter { it.productId == id }.map { it.dto })
    }

    post("products/{id}/serials") {
        val id = intParam("id")
        biz.products.find(id)
        val b = body<AddSerialsRequest>()
        biz.requireAbility("serials")
        val taken = biz.serials.all().map { it.dto.serial }.toSet()
        val fresh = b.serials.map { it.trim() }.filter { it.isNotEmpty() }.distinct().filter { it !in taken }
        fresh.forEach { biz.serials.add(SerialRow(id, SerialDto(0, it, b.warrantyMonths))) }
        buildJsonObject { put("added", fresh.size); put("skipped", b.serials.size - fresh.size) }
    }

    // ----- Categories -----
    get("categories") {
        val type = query["type"]?.ifBlank { null } ?: "product"
        data(biz.categories.all().filter { it.type == type }.map { biz.categoryOut(it) })
    }

    post("categories") {
        val b = body<CategoryRequest>()
        val name = required(b.name, "name")
        if (b.type !in CATEGORY_TYPES) throw StubError(422, "The selected type is invalid.")
        if (biz.categories.all().any { it.type == b.type && it.name.equals(name, true) })
            throw StubError(422, "The name has already been taken.")
        data(biz.categories.add(CategoryDto(name = name, type = b.type)))
    }

    put("categories/{id}") {
        val id = intParam("id")
        val old = biz.categories.find(id)
        val name = required(body<NameRequest>().name, "name")
        if (biz.categories.all().any { it.id != id && it.type == old.type && it.name.equals(name, true) })
            throw StubError(422, "The name has already been taken.")
        val c = biz.categories.update(id, old.copy(name = name))
        biz.rewriteProducts({ it.category?.id == id }) { it.copy(category = c) }
        data(biz.categoryOut(c))
    }

    // Products keep existing without the deleted category (likewise units and brands).
    delete("categories/{id}") {
        val id = intParam("id")
        biz.categories.remove(id)
        biz.rewriteProducts({ it.category?.id == id }) { it.copy(category = null) }
        done()
    }

    // ----- Units -----
    get("units") { data(biz.units.all().map { biz.unitOut(it) }) }

    post("units") {
        val b = body<UnitRequest>()
        val name = required(b.name, "name")
        data(biz.units.add(UnitDto(name = name, shortName = required(b.shortName, "short_name"))))
    }

    put("units/{id}") {
        val id = intParam("id")
        val old = biz.units.find(id)
        val b = body<UnitRequest>()
        val u = biz.units.update(id, old.copy(name = required(b.name, "name"), shortName = required(b.shortName, "short_name")))
        biz.rewriteProducts({ it.unit?.id == id }) { it.copy(unit = u) }
        data(biz.unitOut(u))
    }

    delete("units/{id}") {
        val id = intParam("id")
        biz.units.remove(id)
        biz.rewriteProducts({ it.unit?.id == id }) { it.copy(unit = null) }
        done()
    }

    // ----- Brands -----
    get("brands") { data(biz.brands.all().map { biz.brandOut(it) }) }

    post("brands") {
        val name = required(body<NameRequest>().name, "name")
        if (biz.brands.all().any { it.name.equals(name, true) }) throw StubError(422, "The name has already been taken.")
        data(biz.brands.add(BrandDto(0, name)))
    }

    put("brands/{id}") {
        val id = intParam("id")
        val name = required(body<NameRequest>().name, "name")
        if (biz.brands.all().any { it.id != id && it.name.equals(name, true) }) throw StubError(422, "The name has already been taken.")
        data(biz.brandOut(biz.brands.update(id, biz.brands.find(id).copy(name = name))))
    }

    delete("brands/{id}") {
        val id = intParam("id")
        biz.brands.remove(id)
        biz.rewriteProducts({ it.brandId == id }) { it.copy(brandId = null) }
        done()
    }
}
