/*
 * Wraps the queued payments request as a no-argument suspend function that needs nothing but the
 * repository.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.QueuedPaymentDto

private class QueuedPaymentsLambda(
    private val repository: SolneNoRepository,
) : suspend () -> ApiResponse<List<QueuedPaymentDto>> {
    override suspend fun invoke() = repository.api.queuedPayments()
}
