/*
 * Serializable payload whose fields all have defaults, so absent keys decode to empty rows, a
 * lookback of 90 and zeros.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AbcDto(
    val rows: List<AbcRowDto> = emptyList(),
    val lookback: Int = 90,
    val a: Int = 0,
    val b: Int = 0,
    val c: Int = 0,
    val dead: Int = 0,
    val revenue: Double = 0.0,
)
