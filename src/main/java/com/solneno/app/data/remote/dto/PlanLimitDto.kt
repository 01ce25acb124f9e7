/*
 * Holds usage against one plan limit, with a derived, clamped percentage.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlanLimitDto(
    val key: String,
    val label: String,
    val used: Int = 0,
    val limit: Int = 0,
    val full: Boolean = false,
) {
    /**
     * Integer division truncates: used 3, limit 4 gives 75; a limit of zero or less gives 0.
     */
    val percent: Int
        get() = if (limit > 0) ((used * 100) / limit).coerceIn(0, 100) else 0
}
