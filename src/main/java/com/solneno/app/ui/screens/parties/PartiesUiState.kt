/*
 * Holds the party list screen's state as one immutable value: load, export and toast status,
 * fetched parties and categories, and search, filter, sort and display options.
 */
package com.solneno.app.ui.screens.parties

import com.solneno.app.data.remote.dto.CategoryDto
import com.solneno.app.data.remote.dto.PartyDto

/**
 * Defaults start loading, sorted by "new", with no filter.
 */
data class PartiesUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val exporting: Boolean = false,
    val toast: String? = null,
    val parties: List<PartyDto> = emptyList(),
    val search: String = "",
    val filter: String? = null,
    val sort: String = "new",
    val showCashRow: Boolean = true,
    val hideSettled: Boolean = false,
    val partyCats: List<CategoryDto> = emptyList(),
)
