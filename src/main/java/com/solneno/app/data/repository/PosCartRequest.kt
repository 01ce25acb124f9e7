/*
 * Fetches the POS cart through the repository's api, returning the ApiResponse unchanged.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.PosCartDto

private suspend fun SolneNoRepository.posCartRequest(): ApiResponse<PosCartDto> =
    api.posCart()
