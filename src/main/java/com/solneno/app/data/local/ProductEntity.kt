package com.solneno.app.data.local

/**
 * Only id, businessId, name, prices, stockQty and lowStockAlert must be given; trackStock defaults
 * to true.
 */
data class ProductEntity(
    val id: Int,
    val businessId: Int,
    val name: String,
    val barcode: String? = null,
    val purchasePrice: Double,
    val salePrice: Double,
    val stockQty: Double,
    val lowStockAlert: Double,
    val unitShort: String? = null,
    val sku: String? = null,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val trackStock: Boolean = true,
    val hasVariants: Boolean = false,
)
