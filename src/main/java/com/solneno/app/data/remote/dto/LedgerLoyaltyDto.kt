/*
 * Ledger loyalty figures; every property defaults to false, zero or null, so missing JSON keys
 * still decode.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LedgerLoyaltyDto(
    val enabled: Boolean = false,
    val points: Int = 0,
    val value: Double = 0.0,
    val tier: String? = null,
    val earned: Int = 0,
    val redeemed: Int = 0,
)
