/*
 * Asks the API to clear the POS cart when invoked.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse

/** Clears the POS cart. */
internal class ClearPosCartCall(private val repository: SolneNoRepository) : suspend () -> ApiResponse<*> {
    /**
     * The star projection leaves the payload type unspecified.
     */
    override suspend operator fun invoke(): ApiResponse<*> = repository.api.clearPosCart()
}
