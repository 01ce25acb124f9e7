/*
 * Fetches the cheque index as a no-argument suspend function object.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.ChequeIndexDto

/** Loads the cheque index. */
internal class ChequesCall(private val repository: SolneNoRepository) : suspend () -> ApiResponse<ChequeIndexDto> {
    /**
     * Returns the raw response, unlike ChequeStatusCall, which wraps it in a Result.
     */
    override suspend operator fun invoke(): ApiResponse<ChequeIndexDto> = repository.api.cheques()
}
