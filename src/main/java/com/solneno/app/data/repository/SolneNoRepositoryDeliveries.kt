/*
 * Fetches the delivery index as a raw ApiResponse, without going through call or callOk.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.DeliveryIndexDto

suspend fun SolneNoRepository.deliveriesRequest(): ApiResponse<DeliveryIndexDto> = api.deliveries()
