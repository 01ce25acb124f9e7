/*
 * Carries a decoded trial balance: account rows, debit and credit totals, and a balanced flag.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent JSON keys decode without error.
 */
@Serializable
data class TrialBalanceDto(
    val rows: List<AccLineDto> = emptyList(),
    @SerialName("total_debit") val totalDebit: Double = 0.0,
    @SerialName("total_credit") val totalCredit: Double = 0.0,
    val balanced: Boolean = false
)
