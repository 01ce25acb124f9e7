/*
 * Builds a fresh ForecastOrderRemoteCall inside repository.call, so its raw ApiResponse envelope
 * comes back to the caller as a Result<TransactionDto>.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ForecastOrderRequest
import com.solneno.app.data.remote.dto.TransactionDto

internal class ForecastOrderCall(private val repository: SolneNoRepository, private val body: ForecastOrderRequest) {
    /** Runs the forecast-order request through [SolneNoRepository.call]. */
    suspend operator fun invoke(): Result<TransactionDto> =
        repository.call { ForecastOrderRemoteCall(repository, body)() }
}
