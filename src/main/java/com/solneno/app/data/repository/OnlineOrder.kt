/*
 * Loads a single online order by handing the id unchanged to api.onlineOrder.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.OnlineOrderDto

internal suspend fun SolneNoRepository.onlineOrder(id: Int): ApiResponse<OnlineOrderDto> = api.onlineOrder(id)
