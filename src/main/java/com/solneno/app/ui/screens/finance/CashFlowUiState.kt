/*
 * Cash flow screen state, where range starts at this month and loading starts as true.
 */
package com.solneno.app.ui.screens.finance

import com.solneno.app.data.remote.dto.CashFlowDto

data class CashFlowUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val data: CashFlowDto? = null,
    val range: CashRangeOption = CashRangeOption.THIS_MONTH
)
