package com.solneno.app.data.repository

import com.solneno.app.data.local.SolneNoDao
import com.solneno.app.data.local.SessionStore
import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

@Singleton
class SolneNoRepository @Inject constructor(
    private val api: SolneNoApi,
    private val dao: SolneNoDao,
    private val session: SessionStore,
) {
    private val json: Json = Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false }

    // Error message that marks a failed call as "no connection"; triggers the cached fallback.
    private val OFFLINE = "offline"

    companion object

    /**
     * onCached gets the filtered local copy before the network call, and only when it is
     * non-empty.
     */
    suspend fun products(search: String? = null, lowStock: Boolean? = null, onCached: ((List<ProductDto>) -> Unit)? = null): Result<List<ProductDto>> {
        onCached?.let {
            val bid = session.businessIdBlocking()
            if (bid != null) {
                val cached = dao.productsOnce(bid).map { it.toDto() }
                    .filter { p -> search.isNullOrBlank() || p.name.contains(search, true) || p.sku?.contains(search, true) == true || p.barcode?.contains(search, true) == true }
                    .filter { lowStock != true || it.isLowStock }
                val merged = mergePendingProducts(cached, search)
                if (merged.isNotEmpty()) it(merged)
            }
        }
        val result = call { api.products(search = search, lowStock = lowStock) }
        when (result) {
            is Result.Error -> if (result.message == OFFLINE) {
                // Without a business id there is no cache to read, so the offline error is
                // returned.
                val bid = session.businessIdBlocking() ?: return result
                val offline = dao.productsOnce(bid).map { it.toDto() }
                    .filter { p -> search.isNullOrBlank() || p.name.contains(search, true) || p.sku?.contains(search, true) == true || p.barcode?.contains(search, true) == true }
                    .filter { lowStock != true || it.isLowStock }
                return Result.Success(mergePendingProducts(offline, search))
            } else return result
            is Result.Success -> {
                // Server rows are cached without pending edits, so edits stay overlays until
                // synced and are not overwritten by the next fetch.
                session.businessIdBlocking()?.let { bid ->
                    dao.upsertProducts(result.data.map { it.toEntity(bid) })
                }
                return Result.Success(mergePendingProducts(result.data, search))
            }
        }
    }

    /** Overlays pending offline product edits and deletes onto [base] and puts not yet
     *  synced new products (filtered by [search]) in front of it. */
    private suspend fun mergePendingProducts(base: List<ProductDto>, search: String?): List<ProductDto> {
        val bid = session.businessIdBlocking() ?: return base
        val edits = dao.editsFor("product_", bid)
        val deletes = edits.filter { it.kind == "product_delete" }.map { it.targetId }.toSet()
        // A payload that fails to decode is skipped; if one product has several edits, the later
        // one in the list wins in toMap.
        val patches = edits.filter { it.kind == "product_edit" }.mapNotNull { e ->
            runCatching { json.decodeFromString(ProductRequest.serializer(), e.payloadJson) }.getOrNull()?.let { e.targetId to it }
        }.toMap()
        val patched = base.filter { it.id !in deletes }.map { p ->
            val patch = patches[p.id]
            // Only these five fields are taken from the edit; stockQty and the rest keep the base
            // values.
            if (patch != null) p.copy(name = patch.name, barcode = patch.barcode, purchasePrice = patch.purchasePrice, salePrice = patch.salePrice, lowStockAlert = patch.lowStockAlert) else p
        }
        // Records without a serverId are not yet synced and show up under their tempId.
        val created = dao.recordsOnce("product", bid).filter { it.serverId == null }.mapNotNull { r ->
            runCatching { json.decodeFromString(ProductRequest.serializer(), r.payloadJson) }.getOrNull()?.let { req ->
                ProductDto(id = r.tempId, name = req.name, barcode = req.barcode, purchasePrice = req.purchasePrice, salePrice = req.salePrice, stockQty = req.stockQty, lowStockAlert = req.lowStockAlert)
            }
        }.filter { search.isNullOrBlank() || it.name.contains(search, true) }
        // Unsynced new products come first.
        return created + patched
    }

}
