/*
 * Room database over seven entity tables at schema version 9, with no schema export; dao() returns
 * the one DAO for every table.
 */
package com.solneno.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        PendingTransactionEntity::class, TransactionEntity::class, ProductEntity::class,
        JsonCacheEntity::class, PartyEntity::class,
        FavoriteEntity::class, PendingRecordEntity::class,
    ],
    version = 9, exportSchema = false,
)
abstract class SolneNoDatabase : RoomDatabase() {
    abstract fun dao(): SolneNoDao
}
