/*
 * Sends a status change for one delivery and returns the ApiResponse<DeliveryDto> without wrapping
 * it.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.DeliveryDto
import com.solneno.app.data.remote.dto.DeliveryStatusRequest

/**
 * The status string becomes the DeliveryStatusRequest body and is not checked here.
 */
suspend fun SolneNoRepository.deliveryStatusRequest(id: Int, status: String): ApiResponse<DeliveryDto> =
    api.deliveryStatus(id, DeliveryStatusRequest(status))
