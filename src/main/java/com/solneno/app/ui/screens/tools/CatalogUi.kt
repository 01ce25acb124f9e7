/*
 * Immutable UI state holding category, brand and unit lists alongside loading, error, tab and
 * adding flags.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.UnitDto

/**
 * Defaults describe a load in progress: empty lists, first tab, no error.
 */
data class CatalogUi(
    val loading: Boolean = true,
    val error: String? = null,
    val tab: Int = 0,
    val categories: List<CategoryDto> = emptyList(),
    val brands: List<BrandDto> = emptyList(),
    val units: List<UnitDto> = emptyList(),
    val adding: Boolean = false,
    val catType: String = "product",
)
