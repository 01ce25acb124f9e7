package com.solneno.app.data.local

import androidx.room.Entity

/** A product pinned to the POS favourites of one business. */
@Entity(tableName = "favorites", primaryKeys = ["businessId", "productId"])
data class FavoriteEntity(
    val businessId: Int,
    val productId: Int,
)
