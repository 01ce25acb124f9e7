/*
 * Adds a variant to the given product via call inside withRetry.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.VariantRequest

suspend fun SolneNoRepository.addVariant(productId: Int, request: VariantRequest) =
    withRetry { call { api.addVariant(productId, request) } }
