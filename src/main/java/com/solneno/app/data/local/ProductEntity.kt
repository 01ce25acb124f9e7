/*
 * Defines the Room row of the products table, keyed by an id the caller supplies rather than one
 * Room generates.
 */
package com.solneno.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Two properties are stored under other column names, name as productName and stockQty as stock,
 * so hand-written SQL queries must use those column names.
 */
@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey val id: Int,
    val businessId: Int,
    @ColumnInfo(name = "productName") val name: String,
    val barcode: String? = null,
    val purchasePrice: Double,
    val salePrice: Double,
    @ColumnInfo(name = "stock") val stockQty: Double,
    val lowStockAlert: Double,
    val unitShort: String? = null,
    val sku: String? = null,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val trackStock: Boolean = true,
    val hasVariants: Boolean = false,
    // তালিকায় উপরে রাখার ক্রম
    val priority: Int = 0,
)
