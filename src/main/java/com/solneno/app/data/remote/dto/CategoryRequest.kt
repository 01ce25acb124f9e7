/*
 * Serializable name-and-type payload; only name must be given when constructing it.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CategoryRequest(
    val name: String,
    val type: String = "product"
)
