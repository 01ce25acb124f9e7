package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One variant of a product, with its own stock. */
@Serializable
data class ProductVariantDto(
    val id: Int,
    val name: String = "",
    val sku: String? = null,
    val barcode: String? = null,
    @SerialName("sale_price") val salePrice: Double = 0.0,
    @SerialName("stock_qty") val stockQty: Double = 0.0,
)
