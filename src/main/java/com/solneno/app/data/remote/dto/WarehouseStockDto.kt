/*
 * Carries one product's quantity, value and low-stock flag in one warehouse, read from JSON with
 * snake_case keys.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so rows missing any key still decode.
 */
@Serializable
data class WarehouseStockDto(
    @SerialName("product_id") val productId: Int = 0,
    val product: String = "",
    @SerialName("warehouse_id") val warehouseId: Int = 0,
    val warehouse: String = "",
    val qty: Double = 0.0,
    val value: Double = 0.0,
    @SerialName("low_stock") val lowStock: Boolean = false
)
