package com.solneno.app.data.local

/**
 * Only invoiceNo and partyName may be null; every other field is required.
 */
data class TransactionEntity(
    val id: Int,
    val businessId: Int,
    val type: String,
    val invoiceNo: String?,
    val date: String,
    val total: Double,
    val paid: Double,
    val due: Double,
    val partyName: String?,
)
