package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ForecastOrderRequest
import com.solneno.app.data.remote.dto.TransactionDto

/** Posts [body] to the forecast-order endpoint; the response carries the resulting transaction. */
internal class ForecastOrderRemoteCall(private val repository: SolneNoRepository, private val body: ForecastOrderRequest) {
    /**
     * Returns the raw envelope; ForecastOrderCall wraps this same request in
     * SolneNoRepository.call to get a Result.
     */
    suspend operator fun invoke(): ApiResponse<TransactionDto> = repository.api.forecastOrder(body)
}
