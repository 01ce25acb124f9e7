/*
 * Immutable screen state for batch management: a loading flag, error and toast messages, batch and
 * product lists, and expiring and expired counts.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.ProductBatchDto
import com.solneno.app.data.remote.dto.ProductDto

data class BatchUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val batches: List<ProductBatchDto> = emptyList(),
    val products: List<ProductDto> = emptyList(),
    val expiring: Int = 0,
    val expired: Int = 0
)
