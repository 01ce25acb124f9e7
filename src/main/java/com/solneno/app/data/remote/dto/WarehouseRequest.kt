/*
 * Serializable warehouse payload where only name is required, the other fields default to null,
 * and clientUuid uses the key client_uuid.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarehouseRequest(
    val name: String,
    val code: String? = null,
    val address: String? = null,
    val phone: String? = null,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
