/*
 * Immutable delivery screen state that starts out loading, with no error or toast, empty row and
 * sale lists, and zero pending.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.remote.dto.DeliverySaleDto

data class DelUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val rows: List<DeliveryDto> = emptyList(),
    val sales: List<DeliverySaleDto> = emptyList(),
    val pending: Int = 0,
)
