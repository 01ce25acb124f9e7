/*
 * Serializable request body that carries a list of transfer items plus optional party, draft flag
 * and client identifier.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only items is required; a missing party_id, draft or client_uuid takes its
 * default.
 */
@Serializable
data class ForecastOrderRequest(
    @SerialName("party_id") val partyId: Int? = null,
    val items: List<WarehouseTransferItem>,
    val draft: Boolean = false,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
