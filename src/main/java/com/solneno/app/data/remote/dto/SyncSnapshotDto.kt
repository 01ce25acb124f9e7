/*
 * Holds one decoded sync payload: record lists for each entity kind, optional dashboard,
 * receivables and plan summaries, and the ids of removed products, parties and transactions.
 */
package com.solneno.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes: lists become empty, nested
 * summaries null, generatedAt empty and full true, while SerialName maps the snake_case keys.
 */
@Serializable
data class SyncSnapshotDto(
    @SerialName("generated_at") val generatedAt: String = "",
    val full: Boolean = true,
    val products: List<ProductDto> = emptyList(),
    val parties: List<PartyDto> = emptyList(),
    val transactions: List<TransactionDto> = emptyList(),
    val categories: List<CategoryDto> = emptyList(),
    val brands: List<BrandDto> = emptyList(),
    val units: List<UnitDto> = emptyList(),
    val warehouses: List<WarehouseDto> = emptyList(),
    val dashboard: DashboardDto? = null,
    val receivables: ReceivablesDto? = null,
    val plan: PlanStatusDto? = null,
    @SerialName("deleted_product_ids") val deletedProductIds: List<Int> = emptyList(),
    @SerialName("deleted_party_ids") val deletedPartyIds: List<Int> = emptyList(),
    @SerialName("deleted_transaction_ids") val deletedTransactionIds: List<Int> = emptyList(),
)
