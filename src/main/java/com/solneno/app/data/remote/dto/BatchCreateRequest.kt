package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Request body for recording a new product batch. */
@Serializable
data class BatchCreateRequest(
    @SerialName("product_id") val productId: Int,
    @SerialName("batch_no") val batchNo: String,
    val qty: Double,
    @SerialName("expiry_date") val expiryDate: String? = null,
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
