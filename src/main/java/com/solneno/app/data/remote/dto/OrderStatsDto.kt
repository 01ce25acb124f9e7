/*
 * Decoded order counts per status and revenue; absent JSON fields become zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OrderStatsDto(
    val pending: Int = 0,
    val confirmed: Int = 0,
    val delivered: Int = 0,
    val revenue: Double = 0.0
)
