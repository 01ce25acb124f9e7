/*
 * Decoded JSON row of name, count and amount; absent keys fall back to the declared defaults.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CostRowDto(
    val name: String = "",
    val count: Int = 0,
    val amount: Double = 0.0
)
