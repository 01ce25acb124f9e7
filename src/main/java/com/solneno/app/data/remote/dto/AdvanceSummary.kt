/*
 * Aggregate advance totals for serialization; each field defaults to zero, so missing keys decode
 * as zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AdvanceSummary(
    val count: Int = 0,
    val given: Double = 0.0,
    val adjusted: Double = 0.0,
    val returned: Double = 0.0,
    val outstanding: Double = 0.0,
    val staff: Int = 0,
)
