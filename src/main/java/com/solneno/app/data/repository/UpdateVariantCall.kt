/*
 * Updates one variant, addressed by both productId and variantId, with the given body through
 * call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.VariantRequest

internal suspend fun SolneNoRepository.updateVariantCall(
    productId: Int,
    variantId: Int,
    body: VariantRequest,
) = call { api.updateVariant(productId, variantId, body) }
