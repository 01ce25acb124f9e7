/*
 * Runs deleteVariantRequest inside call, keeping the product and variant ids in the same order.
 */
package com.solneno.app.data.repository

suspend fun SolneNoRepository.deleteVariantResult(productId: Int, variantId: Int) =
    call { deleteVariantRequest(productId, variantId) }
