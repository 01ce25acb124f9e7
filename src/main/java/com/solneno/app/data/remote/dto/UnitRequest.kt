/*
 * Serializes a unit's name and short name, sending the latter under the key short_name.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnitRequest(
    val name: String,
    @SerialName("short_name") val shortName: String
)
