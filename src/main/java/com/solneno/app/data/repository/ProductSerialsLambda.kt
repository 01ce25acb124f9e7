/*
 * Wraps the serials request for one product id as a no-argument suspend function; each invoke
 * calls the api again.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.SerialDto

private class ProductSerialsLambda(
    private val repository: SolneNoRepository,
    private val productId: Int,
) : suspend () -> ApiResponse<List<SerialDto>> {
    override suspend fun invoke() = repository.api.productSerials(productId)
}
