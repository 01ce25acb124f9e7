/*
 * Holds one immutable snapshot of a products screen: the product list with its search text and
 * low-stock flag, a detail product with its own loading flag, variants and serials, lookup lists
 * of categories, units and brands, and separate list and variant error messages.
 */
package com.solneno.app.ui.screens.products

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductVariantDto
import com.solneno.app.data.remote.dto.SerialDto
import com.solneno.app.data.remote.dto.UnitDto

/**
 * A default instance has loading set to true, no products and no error, so a fresh state reads as
 * a first load still pending.
 */
data class ProductsUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val products: List<ProductDto> = emptyList(),
    val search: String = "",
    val lowStockOnly: Boolean = false,
    val detailProduct: ProductDto? = null,
    val detailLoading: Boolean = false,
    val variants: List<ProductVariantDto> = emptyList(),
    val serials: List<SerialDto> = emptyList(),
    val categories: List<CategoryDto> = emptyList(),
    val units: List<UnitDto> = emptyList(),
    val brands: List<BrandDto> = emptyList(),
    val variantError: String? = null,
)
