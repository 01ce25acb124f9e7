package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.data.remote.dto.StockAlertDto

/**
 * State of the ABC screen. Two reads back it: the ABC analysis and the stock alerts.
 */
data class AbcUi(
    val loading: Boolean = true,
    val error: String? = null,
    val data: AbcDto? = null,
    val alerts: StockAlertDto? = null,
)
