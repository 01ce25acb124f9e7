/*
 * Issues the raw unit delete and returns an ApiResponse whose payload type is left unspecified.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse

suspend fun SolneNoRepository.deleteUnitRequest(id: Int): ApiResponse<*> = api.deleteUnit(id)
