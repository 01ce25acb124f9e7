package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.PendingRecordEntity
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.CategoryRequest
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.StockAdjustRequest
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.data.remote.dto.UnitRequest
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import java.util.UUID
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository(
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
    private val json: Json,
) {

    // Error message that call() reports when there is no network; set up with the other members.
    private val OFFLINE: String

    companion object

    /** Drops a pending (offline-queued) record. */
    suspend fun dropQueuedRecord(tempId: Int) {
        // An unknown temp id does nothing.
        dao.recordByTempId(tempId)?.let { dao.deleteRecord(it) }
    }

    /** All queued-but-unsynced rows of a kind (not yet confirmed by the server). */
    private suspend fun pendingKind(kind: String): List<PendingRecordEntity> =
        dao.pendingRecords().filter { it.kind == kind && it.serverId == null }

    // ── Lookups ──
    suspend fun productByBarcode(code: String): Result<ProductDto> =
        when (val r = call { api.productByBarcode(code) }) {
            // Offline fallback: resolve the code against the synced local catalogue.
            is Result.Error if r.message == OFFLINE -> {
                // Only an exact barcode match in the local catalogue replaces the error; if that
                // lookup also fails, the original offline error is returned.
                when (val all = products(null, null)) {
                    is Result.Success -> all.data.firstOrNull { it.barcode == code }?.let { Result.Success(it) }
                        ?: r
                    else -> r
                }
            }
            else -> r
        }

    /** Manual stock adjustment. Offline-capable: if there's no network
     *  the adjustment is queued and replayed on the next sync instead of failing. */
    suspend fun adjustStock(id: Int, change: Double): Result<Unit> {
        // The random id is made once and the same body is also encoded into the queued payload, so
        // a replay sends the same value as this attempt.
        val body = StockAdjustRequest(change, UUID.randomUUID().toString())
        val res = queueable(
            { api.adjustStock(id, body) }, "stock_adjust",
            tr("স্টক সমন্বয় — #${bnNum(id)}", "Stock adjust — #$id"),
            { json.encodeToString(StockAdjustRequest.serializer(), it) }, body,
            tr("ইন্টারনেট নেই — সমন্বয় সংরক্ষিত, সংযোগ এলে সিঙ্ক হবে", "No internet — adjustment saved, will sync when online"), id = id,
        )
        // Any non-success result is returned unchanged.
        return if (res is Result.Success) Result.Success(Unit) else res
    }

    // ── Categories / units ──
    suspend fun categories(type: String? = null): Result<List<CategoryDto>> {
        // Only an explicit non-product type changes the response — avoid a cache miss for "".
        val typed = !type.isNullOrBlank() && type != "product"
        // Null, blank and "product" share one cache key; every other type gets its own.
        val key = if (typed) "categories_$type" else "categories"
        val categoriesResult =
            cached(key, ListSerializer(CategoryDto.serializer())) { api.categories(type) }

        // Overlay the user's own pending (offline-queued) categories so they show up in the picker
        // right away — e.g. "রেডিমেড পোশাকের স্টক" created on the phone before it syncs.
        val queued = pendingKind("category").mapNotNull { row ->
            val c = runCatching { json.decodeFromString(CategoryRequest.serializer(), row.payloadJson) }.getOrNull()
                ?.takeIf { type.isNullOrBlank() || it.type == type || type == "all" }
            // The queued row's temp id stands in as the category id until the server confirms it.
            c?.let { CategoryDto(id = row.tempId, name = it.name, type = it.type) }
        }

        // Queued categories are appended after the server list.
        if (categoriesResult is Result.Success)
            return Result.Success(categoriesResult.data + queued)

        // API unavailable. For type-specific lookups (expense / income) there is no local
        // source to derive from, so only the queued categories can be offered.
        if (typed) {
            return if (queued.isNotEmpty()) Result.Success(queued)
            else categoriesResult
        }

        // No API for product categories either: derive the distinct categories the user already
        // has from their locally-cached products, so the category picker still works offline.
        val bid = session.businessIdBlocking() ?: return categoriesResult
        val derived = dao.productsOnce(bid)
            .filter { it.categoryId != null && !it.categoryName.isNullOrBlank() }
            .groupBy { it.categoryId!! to it.categoryName!! }
            .map { (key, rows) -> CategoryDto(id = key.first, name = key.second, productsCount = rows.size) }
            .sortedBy { it.name }
        // Derived categories come sorted by name, with queued ones after them.
        return if (derived.isNotEmpty()) Result.Success(derived + queued)
        else if (queued.isNotEmpty()) Result.Success(queued)
        else categoriesResult
    }

    suspend fun units(): Result<List<UnitDto>> {
        val unitsResult = cached("units", ListSerializer(UnitDto.serializer())) { api.units() }
        // Unlike categories, queued units are offered only when the unit list itself loads.
        if (unitsResult !is Result.Success) return unitsResult

        // Pending (offline-queued) units are listed ahead of the synced ones.
        val queued = pendingKind("unit").map { row ->
            runCatching { json.decodeFromString(UnitRequest.serializer(), row.payloadJson) }
                .getOrNull()?.let { UnitDto(id = row.tempId, name = it.name, shortName = it.shortName) }
        }.filterNotNull()
        return if (queued.isNotEmpty()) Result.Success(queued + unitsResult.data)
        else unitsResult
    }

    // Pinned product ids, ordered by the user's saved favourite order.
    fun favoriteIds(bid: Int): Flow<List<Int>> =
        combine(dao.favoriteIds(bid), session.favOrder) { ids, order ->
            if (order.isEmpty()) ids else {
                val rank = order.mapIndexed { i, id -> id to i }.toMap()
                ids.sortedWith { a, b ->
                    when {
                        // Ids in the saved order sort by their position there; ids missing from it
                        // compare equal, so the stable sort keeps them after, in their original
                        // order. With order [7, 3], ids [3, 5, 7] become [7, 3, 5].
                        a in rank && b in rank -> (rank[a] ?: 0).compareTo(rank[b] ?: 0)
                        a in rank -> -1
                        b in rank -> 1
                        else -> 0
                    }
                }
            }
        }

}
