/*
 * Carries one product batch decoded from JSON by kotlinx.serialization, mapping snake_case keys
 * onto Kotlin properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to zero, empty, false or
 * null; expiryDate stays a plain string.
 */
@Serializable
data class ProductBatchDto(
    val id: Int = 0,
    @SerialName("product_id") val productId: Int = 0,
    val product: String = "",
    @SerialName("batch_no") val batchNo: String = "",
    val qty: Double = 0.0,
    @SerialName("expiry_date") val expiryDate: String? = null,
    val expired: Boolean = false,
    @SerialName("expiring_soon") val expiringSoon: Boolean = false,
    val note: String? = null,
)
