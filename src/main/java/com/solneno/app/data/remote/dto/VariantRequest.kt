/*
 * Carries one variant as a kotlinx.serialization body: only name must be given, the other fields
 * default to null, and SerialName maps prices, stock and client_uuid to snake_case keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VariantRequest(
    val name: String,
    val sku: String? = null,
    val barcode: String? = null,
    @SerialName("purchase_price") val purchasePrice: Double? = null,
    @SerialName("sale_price") val salePrice: Double? = null,
    @SerialName("stock_qty") val stockQty: Double? = null,
    @SerialName("client_uuid") val clientUuid: String? = null
)
