/*
 * Serializable holder for two counts and three decimal totals; any key missing from the payload
 * decodes as zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SalarySummaryDto(
    val count: Int = 0,
    val staff: Int = 0,
    val net: Double = 0.0,
    val paid: Double = 0.0,
    val due: Double = 0.0
)
