/*
 * Serializable line of a transaction, read from JSON whose product_id and purchase_price keys map
 * to camelCase properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Name, qty and price must be present; id and productId may be missing or null; the rest default
 * to zero, so total is not computed from qty and price.
 */
@Serializable
data class TransactionItemDto(
    val id: Int? = null,
    @SerialName("product_id") val productId: Int? = null,
    val name: String,
    val qty: Double,
    val price: Double,
    @SerialName("purchase_price") val purchasePrice: Double = 0.0,
    val discount: Double = 0.0,
    val total: Double = 0.0,
)
