package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PartyEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.local.TransactionEntity
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.DashboardDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.ReceivablesDto
import com.solneno.app.data.remote.dto.SyncSnapshotDto
import com.solneno.app.data.remote.dto.UnitDto
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SolneNoRepository @Inject constructor(
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
) {

    /** Write a server snapshot into the local tables, then notify that data changed. */
    private suspend fun applySnapshot(snap: SyncSnapshotDto) {
        // With no business id the whole snapshot is dropped: no rows, no marker, no change
        // notification.
        val bid = session.businessIdBlocking() ?: return
        // Clearing has to happen before the upserts, or a full snapshot would wipe its own rows.
        if (snap.full) clearSnapshotTables(bid)
        upsertSnapshotRows(snap, bid)
        // Deletes run after upserts, so an id that appears both as a row and as deleted ends up
        // removed.
        deleteSnapshotRows(snap, bid)
        cacheSnapshotExtras(snap)
        // The hydrate marker advances only after every table write above has finished, so a write
        // that throws leaves the old marker in place. A blank timestamp never overwrites it.
        snap.generatedAt.takeIf { it.isNotBlank() }?.let { session.saveLastHydrate(it) }
        notifyDataChanged()
    }

    /** Full snapshot: wipe the business's products, parties and transactions before upserting. */
    private suspend fun clearSnapshotTables(bid: Int) {
        dao.clearProducts(bid)
        dao.clearParties(bid)
        dao.clearTransactions(bid)
    }

    private suspend fun upsertSnapshotRows(snap: SyncSnapshotDto, bid: Int) {
        if (snap.products.isNotEmpty()) dao.upsertProducts(snap.products.map { it.toEntity(bid) })
        if (snap.parties.isNotEmpty()) dao.upsertParties(
            snap.parties.map { PartyEntity(it.id, bid, it.name, it.phone, it.type, it.balance) },
        )
        if (snap.transactions.isNotEmpty()) dao.upsertTransactions(
            snap.transactions.map {
                TransactionEntity(
                    it.id, bid, it.type, it.invoiceNo, it.date, it.total, it.paid, it.due, it.party?.name,
                )
            },
        )
    }

    private suspend fun deleteSnapshotRows(snap: SyncSnapshotDto, bid: Int) {
        if (snap.deletedProductIds.isNotEmpty()) dao.deleteProductsByIds(snap.deletedProductIds, bid)
        if (snap.deletedPartyIds.isNotEmpty()) dao.deletePartiesByIds(snap.deletedPartyIds, bid)
        if (snap.deletedTransactionIds.isNotEmpty()) {
            dao.deleteTransactionsByIds(snap.deletedTransactionIds, bid)
        }
    }

    private suspend fun cacheSnapshotExtras(snap: SyncSnapshotDto) {
        snap.dashboard?.let { putCached("dashboard:null:null", DashboardDto.serializer(), it) }
        snap.receivables?.let { putCached("receivables", ReceivablesDto.serializer(), it) }
        // Empty lists leave the earlier cached lists in place rather than clearing them.
        if (snap.categories.isNotEmpty()) putCached("categories", ListSerializer(CategoryDto.serializer()), snap.categories)
        if (snap.brands.isNotEmpty()) putCached("brands", ListSerializer(BrandDto.serializer()), snap.brands)
        if (snap.units.isNotEmpty()) putCached("units", ListSerializer(UnitDto.serializer()), snap.units)
        snap.plan?.let { plan ->
            runCatching {
                val s = json.encodeToString(PlanStatusDto.serializer(), plan)
                session.savePlan(s)
            }
        }
    }

    private companion object
}
