/*
 * Describes a serializable request to move a list of items from one warehouse to another.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * items and note keep their Kotlin names as JSON keys; the other fields use snake_case keys.
 */
@Serializable
data class WarehouseTransferRequest(
    @SerialName("from_warehouse_id") val fromWarehouseId: Int,
    @SerialName("to_warehouse_id") val toWarehouseId: Int,
    val items: List<WarehouseTransferItem>,
    val note: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null
)
