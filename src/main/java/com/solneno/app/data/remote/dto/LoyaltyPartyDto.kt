/*
 * Holds a loyalty party payload: the nested member, its points and value, the minimum redeem
 * amount read from the JSON key min_redeem, and its ledger rows; absent keys fall back to
 * defaults.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class LoyaltyPartyDto(
    val party: LoyaltyMember = LoyaltyMember(),
    val points: Int = 0,
    val value: Double = 0.0,
    @SerialName("min_redeem") val minRedeem: Int = 0,
    val ledger: List<com.solneno.app.data.remote.dto.LoyaltyLedgerRow> = emptyList(),
)
