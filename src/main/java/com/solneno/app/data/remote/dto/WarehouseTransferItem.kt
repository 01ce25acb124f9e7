/*
 * Names a product and quantity to transfer; with no defaults, both keys are required when
 * decoding.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarehouseTransferItem(
    @SerialName("product_id") val productId: Int,
    val qty: Double
)
