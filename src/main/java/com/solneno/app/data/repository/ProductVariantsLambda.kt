/*
 * Wraps the variants request as a no-argument suspend function, with the product id held as an Int
 * fixed at construction.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ProductVariantDto

private class ProductVariantsLambda(
    private val repository: SolneNoRepository,
    private val productId: Int,
) : suspend () -> ApiResponse<List<ProductVariantDto>> {
    override suspend fun invoke() = repository.api.productVariants(productId)
}
