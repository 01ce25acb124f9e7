/*
 * Loads the stock report through the repository's api as a list of StockRow values, returned
 * unchanged.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.StockRow

private class StockReportCall(
    private val repository: SolneNoRepository,
) {
    private val api get() = repository.api

    suspend operator fun invoke(): ApiResponse<List<StockRow>> = api.stockReport()
}
