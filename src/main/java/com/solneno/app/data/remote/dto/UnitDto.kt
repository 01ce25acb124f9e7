/*
 * Decodes one unit from JSON; the defaults let missing keys become zero or empty instead of
 * failing.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnitDto(
    val id: Int = 0,
    val name: String = "",
    @SerialName("short_name") val shortName: String = "",
    @SerialName("products_count") val productsCount: Int = 0
)
