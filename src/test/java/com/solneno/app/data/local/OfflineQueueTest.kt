/*
 * Runs the DAO's pending-transaction queue on an in-memory Room database. Rows come back ordered
 * by creation time, a row marked fatal counts as a conflict, retrying clears its failure state,
 * and dropping removes the row from the queue.
 */
package com.solneno.app.data.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The offline transaction queue through Room: replay order, conflicts, retry and drop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the app shell is not in the build yet
class OfflineQueueTest {
    /**
     * Each test instance gets a fresh in-memory database; main-thread queries are allowed because
     * the DAO calls run inside runBlocking on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), SolneNoDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.dao()

    @After fun close() = db.close()

    @Test fun queueReplaysOldestFirstAndConflictsCanBeRetriedOrDropped() = runBlocking {
        // This row is inserted first but has the later createdAt, so the order check below shows
        // the queue sorts by createdAt (100 before 300), not by insertion.
        val late = dao.queueTransaction(PendingTransactionEntity(businessId = 1, payloadJson = "{}", createdAt = 300, total = 30.0))
        val early = dao.queueTransaction(PendingTransactionEntity(businessId = 1, payloadJson = "{}", createdAt = 100, total = 10.0))
        assertEquals(listOf(early, late), dao.pendingTransactions().map { it.localId })
        assertEquals(2, dao.pendingCount().first())

        // সার্ভার একটি ফিরিয়ে দিল
        val rejected = dao.pendingTransactions().first()
        // Only the fatal flag feeds conflictCount here; attempts and lastError are the fields
        // retryPending must reset.
        dao.updatePending(rejected.copy(attempts = 1, lastError = "422", fatal = true))
        assertEquals(1, dao.conflictCount().first())
        assertEquals(early, dao.conflicts().first().single().localId)

        dao.retryPending(early)
        val retried = dao.pendingTransactions().first()
        assertEquals(0, dao.conflictCount().first())
        assertEquals(0, retried.attempts)
        assertNull(retried.lastError)

        dao.dropPending(late)
        assertEquals(listOf(early), dao.pendingTransactions().map { it.localId })
    }
}
