/*
 * Decodes one stock row, mapping snake_case keys to properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name are required; other absent keys take null, 0.0 or false.
 */
@Serializable
data class StockRow(
    val id: Int,
    val name: String,
    val category: String? = null,
    val unit: String? = null,
    @SerialName("stock_qty") val stockQty: Double = 0.0,
    @SerialName("stock_value") val stockValue: Double = 0.0,
    @SerialName("low_stock") val lowStock: Boolean = false,
)
