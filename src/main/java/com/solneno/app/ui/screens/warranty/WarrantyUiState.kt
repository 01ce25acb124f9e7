/*
 * Snapshot of a warranty search: typed query, in-progress flag, whether a search finished, error
 * or result.
 */
package com.solneno.app.ui.screens.warranty

import com.solneno.app.data.remote.dto.WarrantyInfoDto

data class WarrantyUiState(
    val query: String = "",
    val loading: Boolean = false,
    val searched: Boolean = false,
    val error: String? = null,
    val info: WarrantyInfoDto? = null
)
