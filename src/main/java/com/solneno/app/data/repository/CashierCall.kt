/*
 * Wraps the cashier fetch as a no-argument suspend function object, so callers can invoke it
 * directly.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.CashierDto

/** Loads the cashier data from the API. */
internal class CashierCall(private val repository: SolneNoRepository) : suspend () -> ApiResponse<CashierDto> {
    /**
     * Returns the API response unchanged; nothing here catches exceptions.
     */
    override suspend operator fun invoke(): ApiResponse<CashierDto> = repository.api.cashier()
}
