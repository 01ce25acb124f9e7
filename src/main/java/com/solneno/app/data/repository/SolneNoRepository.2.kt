package com.solneno.app.data.repository

import com.solneno.app.data.remote.SolneNoApi
import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.BatchIndexDto
import com.solneno.app.data.remote.dto.BrandDto
import com.solneno.app.data.remote.dto.BusinessDto
import com.solneno.app.data.remote.dto.CashFlowDto

/**
 * Each method returns the API's ApiResponse unchanged, with no retry, caching or catching, so an
 * exception thrown by a request reaches the caller.
 */
class SolneNoRepository(private val api: SolneNoApi) {

    /** Runs a single API request. */
    private suspend fun <T> call(block: suspend () -> ApiResponse<T>): ApiResponse<T> = block()

    suspend fun batches(): ApiResponse<BatchIndexDto> = call { api.batches() }

    suspend fun brands(): ApiResponse<List<BrandDto>> {
        val res = call { api.brands() }
        return res
    }

    suspend fun business(): ApiResponse<BusinessDto> {
        val r = call { api.business() }
        return r
    }

    suspend fun businesses(): ApiResponse<List<BusinessDto>> = call { api.businesses() }

    suspend fun businessCategories(): ApiResponse<List<String>> = call { api.businessCategories() }

    /**
     * from and to are passed on as given, null included; no default range is applied here.
     */
    suspend fun cashFlow(from: String?, to: String?): ApiResponse<CashFlowDto> =
        call { api.cashFlow(from, to) }
}
