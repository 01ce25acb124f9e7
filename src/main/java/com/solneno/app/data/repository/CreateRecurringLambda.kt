package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.RecurringDto
import com.solneno.app.data.remote.dto.RecurringRequest

/**
 * Suspend body of [SolneNoRepository.createRecurring]: sends [withUuid] to the API through
 * [SolneNoRepository.call].
 */
private class CreateRecurringLambda(
    private val repository: SolneNoRepository,
    private val withUuid: RecurringRequest,
) {
    /**
     * Each invoke sends withUuid again, and retries reuse the one request object given at
     * construction.
     */
    suspend operator fun invoke(): Result<RecurringDto> =
        repository.call { repository.api.createRecurring(withUuid) }
}
