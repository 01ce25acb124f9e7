/*
 * Room DAO for every local table: the offline queues of pending transactions and pending records,
 * per-business caches of transactions, products and parties, a key-value JSON cache, and
 * favorites. Flow queries re-emit whenever their table changes and suit screens, while suspend
 * queries read once and suit sync code. Queue reads meant for sending run oldest first, and screen
 * lists run newest first.
 */
package com.solneno.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SolneNoDao {

    /**
     * With REPLACE, an item whose primary key already exists overwrites that row; the returned
     * Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun queueTransaction(item: PendingTransactionEntity): Long

    /**
     * Oldest first, so queued transactions come back in the order they were created.
     */
    @Query("SELECT * FROM pending_transactions ORDER BY createdAt ASC")
    suspend fun pendingTransactions(): List<PendingTransactionEntity>

    @Query("SELECT COUNT(*) FROM pending_transactions")
    fun pendingCount(): Flow<Int>

    /**
     * The conflict column is stored as an integer, so flagged rows are those with value 1, which
     * retryPending resets to 0.
     */
    @Query("SELECT COUNT(*) FROM pending_transactions WHERE conflict = 1")
    fun conflictCount(): Flow<Int>

    /**
     * One business's queued transactions, newest first.
     */
    @Query("SELECT * FROM pending_transactions WHERE businessId = :bid ORDER BY createdAt DESC")
    fun pendingOf(bid: Int): Flow<List<PendingTransactionEntity>>

    @Delete
    suspend fun deletePending(item: PendingTransactionEntity)

    @Query("SELECT * FROM pending_transactions WHERE conflict = 1 ORDER BY createdAt DESC")
    fun conflicts(): Flow<List<PendingTransactionEntity>>

    @Update
    suspend fun updatePending(item: PendingTransactionEntity)

    /** ঐ কিউ-এনট্রি মুছে দাও */
    @Query("DELETE FROM pending_transactions WHERE id = :id")
    suspend fun dropPending(id: Long)

    /** আবার চেষ্টা করতে conflict-ভাব তুলে দাও যাতে পরবর্তী sync-এ পাঠানো যায় */
    @Query("UPDATE pending_transactions SET conflict = 0, attempts = 0, lastError = NULL WHERE id = :id")
    suspend fun retryPending(id: Long)

    /**
     * Only the newest 200 rows per business are emitted; older rows stay in the table.
     */
    @Query("SELECT * FROM transactions WHERE businessId = :bid ORDER BY createdAt DESC LIMIT 200")
    fun transactions(bid: Int): Flow<List<TransactionEntity>>

    /**
     * Higher priority first; products with equal priority fall back to name order.
     */
    @Query("SELECT * FROM products WHERE businessId = :bid ORDER BY priority DESC, productName ASC")
    fun products(bid: Int): Flow<List<ProductEntity>>

    /**
     * One-shot read with no ordering, so row order is not fixed.
     */
    @Query("SELECT * FROM products WHERE businessId = :bid")
    suspend fun productsOnce(bid: Int): List<ProductEntity>

    @Query("SELECT * FROM transactions WHERE businessId = :bid")
    suspend fun transactionsOnce(bid: Int): List<TransactionEntity>

    /**
     * The prefix is joined to '%' in SQL, so any kind beginning with it matches; '%' or '_' inside
     * the prefix also act as wildcards.
     */
    @Query("SELECT * FROM pending_records WHERE businessId = :bid AND kind LIKE :prefix || '%'")
    suspend fun editsFor(prefix: String, bid: Int): List<PendingRecordEntity>

    @Query("SELECT * FROM pending_records WHERE businessId = :bid AND kind = :kind")
    suspend fun recordsOnce(kind: String, bid: Int): List<PendingRecordEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertTransactions(items: List<TransactionEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertProducts(items: List<ProductEntity>)

    /**
     * Scoped by businessId, so the caches of other businesses stay untouched.
     */
    @Query("DELETE FROM transactions WHERE businessId = :bid")
    suspend fun clearTransactions(bid: Int)

    @Query("DELETE FROM products WHERE businessId = :bid")
    suspend fun clearProducts(bid: Int)

    // ── নির্বাচিত id মুছে ফেলা ──
    @Query("DELETE FROM transactions WHERE businessId = :bid AND id IN (:ids)")
    suspend fun deleteTransactionsByIds(ids: List<Int>, bid: Int)

    /**
     * The business filter means ids that belong to another business are not deleted.
     */
    @Query("DELETE FROM products WHERE businessId = :bid AND id IN (:ids)")
    suspend fun deleteProductsByIds(ids: List<Int>, bid: Int)

    /**
     * Returns null when no row has that key.
     */
    @Query("SELECT * FROM json_cache WHERE cacheKey = :key")
    suspend fun getJson(key: String): JsonCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putJson(item: JsonCacheEntity)

    /**
     * Clears every cached JSON row of the business, whatever its key.
     */
    @Query("DELETE FROM json_cache WHERE businessId = :bid")
    suspend fun clearJson(bid: Int)

    /**
     * Only keys starting with 'profitlist:' are counted; other cached JSON of the same business is
     * ignored.
     */
    @Query("SELECT COUNT(*) FROM json_cache WHERE businessId = :bid AND cacheKey LIKE 'profitlist:%'")
    suspend fun jsonCount(bid: Int): Int

    /**
     * MAX over no matching rows yields NULL, hence the nullable result when nothing is cached.
     */
    @Query("SELECT MAX(updatedAt) FROM json_cache WHERE businessId = :bid AND cacheKey LIKE 'profitlist:%'")
    suspend fun lastCacheAt(bid: Int): Long?

    // ── parties ──
    @Query("SELECT * FROM parties WHERE businessId = :bid ORDER BY name ASC")
    fun parties(bid: Int): Flow<List<PartyEntity>>

    @Query("SELECT * FROM parties WHERE businessId = :bid")
    suspend fun partiesOnce(bid: Int): List<PartyEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertParties(items: List<PartyEntity>)

    @Query("DELETE FROM parties WHERE businessId = :bid")
    suspend fun clearParties(bid: Int)

    @Query("DELETE FROM parties WHERE businessId = :bid AND id IN (:ids)")
    suspend fun deletePartiesByIds(ids: List<Int>, bid: Int)

    // ── stock ──
    @Query("UPDATE products SET stock = stock + :delta WHERE id = :id")
    suspend fun bumpStock(id: Int, delta: Double)

    // ── pending records ──
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun queueRecord(item: PendingRecordEntity): Long

    /**
     * Oldest first, matching the order in which records were queued.
     */
    @Query("SELECT * FROM pending_records ORDER BY createdAt ASC")
    suspend fun pendingRecords(): List<PendingRecordEntity>

    @Update
    suspend fun updateRecord(item: PendingRecordEntity)

    @Delete
    suspend fun deleteRecord(item: PendingRecordEntity)

    /** ঐ কিউ-এনট্রি মুছে দাও */
    @Query("DELETE FROM pending_records WHERE id = :id")
    suspend fun dropRecord(id: Long)

    /**
     * One kind only, newest first, re-emitted on every change to the table.
     */
    @Query("SELECT * FROM pending_records WHERE kind = :kind ORDER BY createdAt DESC")
    fun recordsOf(kind: String): Flow<List<PendingRecordEntity>>

    /**
     * Every pending record of any kind, newest first.
     */
    @Query("SELECT * FROM pending_records ORDER BY createdAt DESC")
    fun staffRecords(): Flow<List<PendingRecordEntity>>

    /**
     * Counts the whole table, so it always equals recordCount.
     */
    @Query("SELECT COUNT(*) FROM pending_records")
    fun staffRecordCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM pending_records")
    fun recordCount(): Flow<Int>

    /**
     * LIMIT 1 with no ORDER BY: if several rows share a tempId, which one is returned is not
     * fixed.
     */
    @Query("SELECT * FROM pending_records WHERE tempId = :tempId LIMIT 1")
    suspend fun recordByTempId(tempId: Int): PendingRecordEntity?

    @Update
    suspend fun updateRecordRow(item: PendingRecordEntity)

    // ── favorites ──
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addFavorite(item: FavoriteEntity)

    /**
     * Deletes by business and product rather than by primary key, so no entity is needed.
     */
    @Query("DELETE FROM favorites WHERE businessId = :bid AND productId = :pid")
    suspend fun removeFavorite(bid: Int, pid: Int)

    @Query("SELECT productId FROM favorites WHERE businessId = :bid")
    fun favoriteIds(bid: Int): Flow<List<Int>>

    /**
     * Returns a row count; zero means the product is not a favorite.
     */
    @Query("SELECT COUNT(*) FROM favorites WHERE businessId = :bid AND productId = :pid")
    suspend fun isFavorite(bid: Int, pid: Int): Int
}
