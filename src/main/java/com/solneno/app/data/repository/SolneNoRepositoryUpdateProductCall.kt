/*
 * Passes a product id and request body to the API inside call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ProductRequest

internal suspend fun SolneNoRepository.updateProductCall(id: Int, body: ProductRequest) =
    call { api.updateProduct(id, body) }
