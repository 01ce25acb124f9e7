/*
 * Serializable request body linking a delivery to a transaction, with optional details and a
 * client uuid.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only transactionId is required; SerialName maps two properties to snake_case keys.
 */
@Serializable
data class DeliveryCreateRequest(
    @SerialName("transaction_id") val transactionId: Int,
    val vehicle: String? = null,
    val driver: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
