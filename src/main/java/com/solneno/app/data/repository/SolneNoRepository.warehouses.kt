/*
 * Fetches the list of warehouses from the API as a Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.WarehouseDto

suspend fun SolneNoRepository.warehouses(): Result<List<WarehouseDto>> =
    call { api.warehouses() }
