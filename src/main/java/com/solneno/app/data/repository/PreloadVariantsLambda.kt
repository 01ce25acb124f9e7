/*
 * Wraps the variants request for one product as a no-argument suspend function that can be handed
 * on and run later.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.data.remote.dto.ProductVariantDto

private class PreloadVariantsLambda(
    private val repository: SolneNoRepository,
    private val product: ProductDto,
) : suspend () -> ApiResponse<List<ProductVariantDto>> {
    /**
     * Reads product.id on each call rather than at construction.
     */
    override suspend fun invoke() = repository.api.productVariants(product.id)
}
