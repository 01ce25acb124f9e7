/*
 * Carries a quantity change under the key qty_change, with an optional client_uuid that defaults
 * to null.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StockAdjustRequest(
    @SerialName("qty_change") val qtyChange: Double,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
