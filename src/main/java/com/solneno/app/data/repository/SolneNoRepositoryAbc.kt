package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.AbcDto
import com.solneno.app.data.remote.dto.ApiResponse

/**
 * ABC inventory classification. Returns the raw `ApiResponse` instead of
 * unwrapping it through the `call` helper, so the `success`/`message`
 * fields stay available to the caller.
 */
suspend fun SolneNoRepository.abc(lookback: Int): ApiResponse<AbcDto> =
    withRetry { api.abc(lookback) }
