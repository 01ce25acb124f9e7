/*
 * Immutable warehouses-screen state. loading starts true because the view model loads at creation,
 * and adding marks an in-flight create.
 */
package com.solneno.app.ui.screens.tools

import com.solneno.app.data.remote.dto.WarehouseDto
import com.solneno.app.data.remote.dto.WarehouseStockDto

data class WhUi(
    val loading: Boolean = true,
    val error: String? = null,
    val toast: String? = null,
    val warehouses: List<WarehouseDto> = emptyList(),
    val stock: List<WarehouseStockDto> = emptyList(),
    val tab: Int = 0,
    val adding: Boolean = false,
)
