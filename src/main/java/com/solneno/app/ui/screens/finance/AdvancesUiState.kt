/*
 * Immutable snapshot of the advances screen: fetch progress and error, loaded advances, staff
 * picker entries and save feedback.
 */
package com.solneno.app.ui.screens.finance

import com.solneno.app.data.remote.dto.AdvancesDto
import com.solneno.app.data.remote.dto.StaffDto

data class AdvancesUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val data: AdvancesDto? = null,
    val staff: List<StaffDto> = emptyList(),
    val saving: Boolean = false,
    val notice: String? = null
)
