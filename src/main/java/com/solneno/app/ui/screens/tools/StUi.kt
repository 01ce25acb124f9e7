package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.CashierDto
import com.solneno.app.data.remote.dto.StaffDto

/**
 * Same shape as RmUi without the party list. loading starts true until the first fetch completes.
 */
data class StUi(
    val loading: Boolean = true, val error: String? = null,
    val rows: List<StaffDto> = emptyList(), val adding: Boolean = false,
    /** Cashier mode (POS locked behind a PIN); null until loaded. */
    val cashier: CashierDto? = null,
)
