package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ReminderDto
import com.solneno.app.data.remote.dto.ReminderRequest

/**
 * Suspend body of [SolneNoRepository.createReminder]: sends [body] to the API through
 * [SolneNoRepository.call].
 */
private class CreateReminderLambda(
    private val repository: SolneNoRepository,
    private val body: ReminderRequest,
) {
    /**
     * Each invoke sends body again, so repeated calls reuse one request object.
     */
    suspend operator fun invoke(): Result<ReminderDto> =
        repository.call { repository.api.createReminder(body) }
}
