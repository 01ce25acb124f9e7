package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One line of a POS cart. */
@Serializable
data class PosCartLineDto(
    val key: String = "",
    @SerialName("product_id") val productId: Int = 0,
    val name: String = "",
    val qty: Double = 0.0,
    val price: Double = 0.0,
)
