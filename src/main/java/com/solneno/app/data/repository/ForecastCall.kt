/*
 * Fetches the forecast from the repository's API, returning the raw response without going through
 * `repository.call`.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ForecastDto

internal class ForecastCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke(): ApiResponse<ForecastDto> = repository.api.forecast()
}
