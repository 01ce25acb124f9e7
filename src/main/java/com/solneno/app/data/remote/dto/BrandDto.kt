/*
 * A brand read from JSON; a missing products_count decodes as 0.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BrandDto(
    val id: Int,
    val name: String,
    @SerialName("products_count") val productsCount: Int = 0,
)
