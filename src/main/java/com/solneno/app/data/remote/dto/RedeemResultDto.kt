/*
 * Decodes a redemption response body; any absent key decodes to its zero default instead of
 * failing.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable data class RedeemResultDto(
    val redeemed: Int = 0,
    val value: Double = 0.0,
    val left: Int = 0,
)
