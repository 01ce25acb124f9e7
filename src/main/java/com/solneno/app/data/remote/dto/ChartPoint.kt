/*
 * One dated point of sale, purchase and expense amounts.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing amount fields decode as 0.0; date is required.
 */
@Serializable
data class ChartPoint(
    val date: String,
    val sale: Double = 0.0,
    val purchase: Double = 0.0,
    val expense: Double = 0.0
)
