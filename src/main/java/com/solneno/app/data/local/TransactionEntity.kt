/*
 * Room stores each instance as one row of the transactions table keyed by id; createdAt defaults
 * to epoch milliseconds taken when the object is built.
 */
package com.solneno.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transactions")
data class TransactionEntity(
    @PrimaryKey val id: Int,
    val businessId: Int,
    val type: String,
    val invoiceNo: String?,
    val date: String,
    val total: Double,
    val paid: Double,
    val due: Double,
    val partyName: String?,
    val createdAt: Long = System.currentTimeMillis(),
)
