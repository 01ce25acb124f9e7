package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.BalanceSheetDto
import com.solneno.app.data.remote.dto.IncomeStatementDto
import com.solneno.app.data.remote.dto.TrialBalanceDto

/**
 * State of the accounting screen. Three reports are read together once and the
 * tab just picks which to show.
 */
data class AccUi(
    val loading: Boolean = true,
    val error: String? = null,
    val tab: Int = 0,
    val income: IncomeStatementDto? = null,
    val sheet: BalanceSheetDto? = null,
    val trial: TrialBalanceDto? = null,
)
