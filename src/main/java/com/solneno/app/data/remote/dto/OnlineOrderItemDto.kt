/*
 * Serializable item record where only name is required; an absent id decodes as null and absent
 * amounts as 0.0.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OnlineOrderItemDto(
    val id: Int? = null,
    val name: String,
    val qty: Double = 0.0,
    val price: Double = 0.0,
    val total: Double = 0.0
)
