/*
 * Decodes receivable and payable totals with per-party balances; absent fields become zero or an
 * empty list.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReceivablesDto(
    val receivable: Double = 0.0,
    val payable: Double = 0.0,
    val parties: List<PartyBalance> = emptyList(),
)
