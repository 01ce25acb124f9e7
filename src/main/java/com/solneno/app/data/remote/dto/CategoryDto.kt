/*
 * Holds one category decoded from JSON, defaulting any missing key.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys products_count and image_url map to camelCase properties.
 */
@Serializable
data class CategoryDto(
    val id: Int = 0,
    val name: String = "",
    val type: String = "product",
    @SerialName("products_count") val productsCount: Int = 0,
    @SerialName("image_url") val imageUrl: String? = null
)
