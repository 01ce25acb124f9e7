package com.solneno.app.data.repository

import com.solneno.app.data.local.ProductEntity
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.UnitDto
import com.solneno.app.ui.theme.tr

// ── Result extension helpers ──────────────────────────────────────

fun <T> Result<T>.getOrNull(): T? = (this as? Result.Success)?.data
/**
 * Success and Error are the only cases, so exactly one of isSuccess and isFailure is true.
 */
val Result<*>.isSuccess: Boolean get() = this is Result.Success
val Result<*>.isFailure: Boolean get() = this is Result.Error
/**
 * Builds a new Exception from the message on every call, so no original cause or stack trace is
 * kept; Success gives null.
 */
fun Result<*>.exceptionOrNull(): Throwable? = (this as? Result.Error)?.let { Exception(it.message) }

// ── Offline queue check ───────────────────────────────────────────
// An error saying the operation was saved offline, or will sync
// shortly, is not a real failure.

val Result.Error.isQueuedOffline: Boolean
    get() = (message.startsWith(tr("ইন্টারনেট নেই", "No internet")) &&
            message.contains(tr("সংরক্ষিত", "Saved"))) ||
            message.contains(tr("কিছুক্ষণেই সিঙ্ক হবে", "syncing shortly"))

// ── Entity/DTO adapters ───────────────────────────────────────────

fun ProductDto.toEntity(bid: Int) = ProductEntity(
    id = id,
    bid = bid,
    name = name,
    barcode = barcode,
    purchasePrice = purchasePrice,
    salePrice = salePrice,
    stockQty = stockQty,
    lowStockAlert = lowStockAlert,
    unitShort = unit?.shortName,
    sku = sku,
    categoryId = category?.id,
    categoryName = category?.name,
    trackStock = trackStock,
    hasVariants = hasVariants,
)

/**
 * The entity keeps only the unit's short name, so the rebuilt UnitDto always has id 0, and a
 * category with no stored name gets "".
 */
fun ProductEntity.toDto() = ProductDto(
    id = id,
    name = name,
    sku = sku,
    barcode = barcode,
    purchasePrice = purchasePrice,
    salePrice = salePrice,
    stockQty = stockQty,
    lowStockAlert = lowStockAlert,
    trackStock = trackStock,
    hasVariants = hasVariants,
    category = categoryId?.let { CategoryDto(id = it, name = categoryName ?: "") },
    unit = unitShort?.let { UnitDto(id = 0, shortName = it) },
)
