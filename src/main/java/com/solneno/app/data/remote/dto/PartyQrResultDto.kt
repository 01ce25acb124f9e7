/*
 * Decodes a party record from JSON via kotlinx.serialization; any field missing from the payload
 * takes its default.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name must be present in the JSON.
 */
@Serializable
data class PartyQrResultDto(
    val id: Int,
    val name: String,
    val phone: String? = null,
    val type: String = "customer",
    val balance: Double = 0.0,
    val points: Int = 0,
    @SerialName("points_value") val pointsValue: Double = 0.0,
)
