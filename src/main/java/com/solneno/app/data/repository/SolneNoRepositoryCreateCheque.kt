/*
 * Forwards the cheque creation request unchanged to the api through call, returning a Result.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ChequeCreateRequest
import com.solneno.app.data.remote.dto.ChequeDto

internal suspend fun SolneNoRepository.createCheque(req: ChequeCreateRequest): Result<ChequeDto> =
    call { api.createCheque(req) }
