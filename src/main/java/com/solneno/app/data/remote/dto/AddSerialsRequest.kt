/*
 * Serializable body with serial strings, warranty months (default 12) and an optional client UUID,
 * keyed in snake_case JSON.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddSerialsRequest(
    val serials: List<String>,
    @SerialName("warranty_months") val warrantyMonths: Int = 12,
    @SerialName("client_uuid") val clientUuid: String? = null,
)
