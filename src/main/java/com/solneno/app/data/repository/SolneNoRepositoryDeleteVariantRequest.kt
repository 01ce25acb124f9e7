/*
 * Deletes one variant of a product, passing both ids to api.deleteVariant in that order.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse

suspend fun SolneNoRepository.deleteVariantRequest(productId: Int, variantId: Int): ApiResponse<Unit> = api.deleteVariant(productId, variantId)
