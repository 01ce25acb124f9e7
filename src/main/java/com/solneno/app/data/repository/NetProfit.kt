/*
 * Passes the optional from and to strings unchanged to api.netProfit to get net profit.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.NetProfitDto

internal suspend fun SolneNoRepository.netProfit(from: String?, to: String?): ApiResponse<NetProfitDto> = api.netProfit(from, to)
