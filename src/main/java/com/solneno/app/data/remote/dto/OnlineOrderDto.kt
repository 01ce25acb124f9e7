package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An order placed in the online store. */
@Serializable
data class OnlineOrderDto(
    val id: Int = 0,
    @SerialName("order_no") val orderNo: String = "",
    val status: String = "pending",
    @SerialName("customer_name") val customerName: String = "",
    @SerialName("customer_phone") val customerPhone: String = "",
    @SerialName("delivery_address") val deliveryAddress: String? = null,
    @SerialName("delivery_charge") val deliveryCharge: Double = 0.0,
    val total: Double = 0.0,
    val items: List<OnlineOrderItemDto> = emptyList(),
)
