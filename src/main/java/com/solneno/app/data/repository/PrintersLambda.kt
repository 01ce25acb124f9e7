/*
 * Wraps the printers request as a no-argument suspend function that calls the repository's api
 * each time it runs.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.PrinterDto

private class PrintersLambda(
    private val repository: SolneNoRepository,
) : suspend () -> ApiResponse<List<PrinterDto>> {
    override suspend fun invoke() = repository.api.printers()
}
