/*
 * Decodes a product from JSON, mapping snake_case keys to properties; absent keys default to zero
 * prices and stock with tracking on. Derived members give low-stock status and the price to
 * charge.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductDto(
    val id: Int,
    val name: String,
    val sku: String? = null,
    val barcode: String? = null,
    @SerialName("brand_id") val brandId: Int? = null,
    @SerialName("purchase_price") val purchasePrice: Double = 0.0,
    @SerialName("sale_price") val salePrice: Double = 0.0,
    @SerialName("wholesale_price") val wholesalePrice: Double = 0.0,
    val mrp: Double = 0.0,
    @SerialName("stock_qty") val stockQty: Double = 0.0,
    @SerialName("low_stock_alert") val lowStockAlert: Double = 0.0,
    @SerialName("track_stock") val trackStock: Boolean = true,
    @SerialName("has_variants") val hasVariants: Boolean = false,
    @SerialName("vat_percent") val vatPercent: Double? = null,
    val duplicate: Boolean = false,
    val category: CategoryDto? = null,
    val unit: UnitDto? = null,
) {
    /**
     * Equality counts as low, so stock 5.0 with alert 5.0 is low.
     */
    val isLowStock: Boolean get() = trackStock && stockQty <= lowStockAlert
    /**
     * A wholesale price of 0.0 falls back to the sale price, so priceFor(true) returns salePrice.
     */
    fun priceFor(wholesale: Boolean): Double =
        if (wholesale && wholesalePrice > 0) wholesalePrice else salePrice
}
