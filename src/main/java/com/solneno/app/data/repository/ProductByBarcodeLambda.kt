/*
 * Wraps a barcode lookup as a no-argument suspend function; the code string is fixed at
 * construction and passed unchanged.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ProductDto

private class ProductByBarcodeLambda(
    private val repository: SolneNoRepository,
    private val code: String,
) : suspend () -> ApiResponse<ProductDto> {
    override suspend fun invoke() = repository.api.productByBarcode(code)
}
