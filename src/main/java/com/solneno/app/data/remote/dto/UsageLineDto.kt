/*
 * Decodes one usage line; every field has a default, so missing JSON keys become empty text or
 * zero.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UsageLineDto(
    val label: String = "",
    val used: Int = 0,
    val included: Int = 0,
    val billable: Int = 0,
    val amount: Double = 0.0,
)
