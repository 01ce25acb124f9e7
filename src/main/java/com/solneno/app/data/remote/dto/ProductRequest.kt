/*
 * Holds the product fields as a kotlinx.serialization model whose snake_case JSON keys come from
 * the SerialName annotations. Only name is required, and every other field has a default.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under the library's default Json settings, a field left at its default is left out of the
 * encoded JSON, unless encodeDefaults is enabled. So a zero price or a null brand may not appear
 * in the output at all.
 */
@Serializable
data class ProductRequest(
    val name: String,
    @SerialName("category_id") val categoryId: Int? = null,
    @SerialName("unit_id") val unitId: Int? = null,
    val sku: String? = null,
    val barcode: String? = null,
    @SerialName("brand_id") val brandId: Int? = null,
    @SerialName("purchase_price") val purchasePrice: Double = 0.0,
    @SerialName("sale_price") val salePrice: Double = 0.0,
    @SerialName("wholesale_price") val wholesalePrice: Double = 0.0,
    val mrp: Double? = null,
    @SerialName("stock_qty") val stockQty: Double = 0.0,
    @SerialName("low_stock_alert") val lowStockAlert: Double = 0.0,
    @SerialName("vat_percent") val vatPercent: Double? = null,
    @SerialName("track_stock") val trackStock: Boolean = true,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
