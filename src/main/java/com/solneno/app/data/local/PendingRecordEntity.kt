package com.solneno.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving localId at 0 makes Room assign a new key on insert, and createdAt is taken when the
 * object is built rather than when it is saved.
 */
@Entity(tableName = "pending_records")
data class PendingRecordEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val localId: Long = 0,
    val businessId: Int,
    val kind: String,
    val targetId: Int = 0,
    val title: String,
    val payloadJson: String,
    val clientUuid: String,
    val createdAt: Long = System.currentTimeMillis(),
    val attempts: Int = 0,
    val fatal: Boolean = false,
    val error: String? = null,
    val tempId: Int = 0,
    val serverId: Int? = null
)
