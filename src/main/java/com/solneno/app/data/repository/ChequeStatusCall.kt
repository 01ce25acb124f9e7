/*
 * Sends a new status for one cheque by id and returns a Result instead of the raw API response.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ChequeDto
import com.solneno.app.data.remote.dto.ChequeStatusRequest

/** Updates a cheque's status through the repository's call wrapper. */
internal class ChequeStatusCall(private val repository: SolneNoRepository, private val id: Int, private val status: String) : suspend () -> Result<ChequeDto> {
    /**
     * The request only runs inside repository.call, which produces the Result.
     */
    override suspend operator fun invoke(): Result<ChequeDto> =
        repository.call {
            repository.api.chequeStatus(id, ChequeStatusRequest(status))
        }
}
