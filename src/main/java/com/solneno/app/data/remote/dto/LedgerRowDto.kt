/*
 * Models one ledger row for kotlinx.serialization, mapping the JSON keys invoice_no and
 * transaction_id onto camelCase properties.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let rows lacking a key still decode, as null, an empty description or zero amounts.
 */
@Serializable
data class LedgerRowDto(
    val date: String? = null,
    val description: String = "",
    val type: String? = null,
    @SerialName("invoice_no") val invoiceNo: String? = null,
    @SerialName("transaction_id") val transactionId: Int? = null,
    val debit: Double = 0.0,
    val credit: Double = 0.0,
    val balance: Double = 0.0,
    val total: Double = 0.0,
    val qty: Double = 0.0,
    val paid: Double = 0.0,
    val due: Double = 0.0,
)
