/*
 * Requests stock alerts through the repository's api, and the result is a single StockAlertDto,
 * not a list.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.StockAlertDto

private class StockAlertsCall(
    private val repository: SolneNoRepository,
) {
    private val api get() = repository.api

    suspend operator fun invoke(): ApiResponse<StockAlertDto> = api.stockAlerts()
}
