package com.solneno.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A transaction captured locally and waiting to be uploaded.
 */
@Entity(tableName = "pending_transactions")
data class PendingTransactionEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val localId: Long = 0,
    val businessId: Int,
    val payloadJson: String,
    val createdAt: Long = System.currentTimeMillis(),
    val lastError: String? = null,
    val clientUuid: String = "",
    val attempts: Int = 0,
    // সার্ভার ফিরিয়ে দিয়েছে: আর পাঠানো হবে না
    @ColumnInfo(name = "conflict") val fatal: Boolean = false,
    // Summary columns of the payload.
    val type: String = "sale",
    val date: String = "",
    val total: Double = 0.0,
    val paid: Double = 0.0,
    val partyName: String? = null,
)
