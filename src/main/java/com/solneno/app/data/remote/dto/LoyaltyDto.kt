/*
 * Holds loyalty data decoded with kotlinx.serialization, defaulting to disabled and empty values.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding still succeeds when the JSON omits any key.
 */
@Serializable
data class LoyaltyDto(
    val enabled: Boolean = false,
    val config: LoyaltyConfig = LoyaltyConfig(),
    val total: Int = 0,
    val members: Int = 0,
    val top: List<LoyaltyMember> = emptyList()
)
