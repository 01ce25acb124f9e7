/*
 * Fetches warehouse stock rows; warehouseId goes to the API as given, including when it is null.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.WarehouseStockDto

suspend fun SolneNoRepository.warehouseStock(warehouseId: Int?): Result<List<WarehouseStockDto>> =
    call { api.warehouseStock(warehouseId) }
