/*
 * Decodes a party ledger response: party, ledger rows, closing balance and loyalty details.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let missing keys decode as null, an empty list or 0.0.
 */
@Serializable
data class PartyLedgerDto(
    val party: PartyDto? = null,
    val ledger: List<LedgerRowDto> = emptyList(),
    @SerialName("closing_balance") val closingBalance: Double = 0.0,
    val loyalty: LedgerLoyaltyDto? = null,
)
