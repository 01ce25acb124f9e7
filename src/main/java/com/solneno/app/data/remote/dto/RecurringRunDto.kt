/*
 * Decoded run result: created falls back to 0 when the JSON omits it.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecurringRunDto(
    val created: Int = 0,
)
