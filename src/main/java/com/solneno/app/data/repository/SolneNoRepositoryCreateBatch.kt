/*
 * Passes the batch creation request unchanged to the api through call, returning a Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.BatchCreateRequest
import com.solneno.app.data.remote.dto.ProductBatchDto

internal suspend fun SolneNoRepository.createBatch(req: BatchCreateRequest): Result<ProductBatchDto> =
    call { api.createBatch(req) }
