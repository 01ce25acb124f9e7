/*
 * Lists online orders, passing the nullable status filter straight through to api.onlineOrders.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.OrderListDto

internal suspend fun SolneNoRepository.onlineOrders(status: String?): ApiResponse<OrderListDto> = api.onlineOrders(status)
