/*
 * Describes a transaction as a kotlinx.serialization data shape, mapping several camelCase
 * properties to snake_case JSON keys through @SerialName.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type and date have no default; the rest fall back to null, 0.0, "cash" or "completed".
 * Whether those defaults and nulls appear in the encoded JSON depends on the Json instance's
 * settings.
 */
@Serializable
data class TransactionRequest(
    val type: String,
    @SerialName("party_id") val partyId: Int? = null,
    @SerialName("warehouse_id") val warehouseId: Int? = null,
    val date: String,
    val items: List<TransactionItemDto>? = null,
    val amount: Double? = null,
    val discount: Double = 0.0,
    val vat: Double = 0.0,
    val paid: Double? = null,
    @SerialName("payment_method") val paymentMethod: String = "cash",
    val category: String? = null,
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
    val status: String = "completed"
)
