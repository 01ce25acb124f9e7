/*
 * Holds a party's statement decoded by kotlinx.serialization: opening balance, ledger rows, debit
 * and credit totals, closing balance.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode as no party, 30 days, zero amounts and no
 * rows.
 */
@Serializable
data class PartyStatementDto(
    val party: PartyDto? = null,
    val days: Int = 30,
    val opening: Double = 0.0,
    val rows: List<LedgerRowDto> = emptyList(),
    @SerialName("total_debit") val totalDebit: Double = 0.0,
    @SerialName("total_credit") val totalCredit: Double = 0.0,
    val closing: Double = 0.0,
)
