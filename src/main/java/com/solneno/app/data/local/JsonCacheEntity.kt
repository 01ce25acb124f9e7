package com.solneno.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One cached API payload (JSON text) under a "businessId:name" key. */
@Entity(tableName = "json_cache")
data class JsonCacheEntity(
    @PrimaryKey val cacheKey: String,
    val businessId: Int,
    val payloadJson: String,
    val updatedAt: Long = System.currentTimeMillis(),
)
