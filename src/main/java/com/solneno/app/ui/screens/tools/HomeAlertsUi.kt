/*
 * Immutable snapshot of the Home alert cards that starts in the loading state with no data or
 * error.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.DormantIndexDto
import com.solneno.app.data.remote.dto.StockAlertDto

data class HomeAlertsUi(
    val loading: Boolean = true,
    val error: String? = null,
    val dormant: DormantIndexDto? = null,
    val stock: StockAlertDto? = null,
)
