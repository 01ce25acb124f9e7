/*
 * Wraps the product list request as a no-argument suspend function that passes both optional
 * filters to the api as given, nulls included.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ProductDto

private class ProductsLambda(
    private val repository: SolneNoRepository,
    private val search: String?,
    private val lowStock: Boolean?,
) : suspend () -> ApiResponse<List<ProductDto>> {
    override suspend fun invoke() = repository.api.products(search, lowStock)
}
