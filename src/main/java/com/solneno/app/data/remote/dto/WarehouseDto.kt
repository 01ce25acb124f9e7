/*
 * Serializable warehouse record; every property has a default, so keys absent from the input
 * decode to those defaults.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarehouseDto(
    val id: Int = 0,
    val name: String = "",
    val code: String? = null,
    val address: String? = null,
    @SerialName("is_default") val isDefault: Boolean = false,
)
