package com.solneno.app.data.local

/**
 * A transaction captured locally and waiting to be uploaded.
 */
data class PendingTransactionEntity(
    val localId: Long = 0,
    val businessId: Int,
    val payloadJson: String,
    val createdAt: Long = System.currentTimeMillis(),
    val error: String? = null,
    val clientUuid: String = "",
    val attempts: Int = 0,
    val fatal: Boolean = false,
    // Summary columns of the payload.
    val type: String = "sale",
    val date: String = "",
    val total: Double = 0.0,
    val paid: Double = 0.0,
    val partyName: String? = null,
)
