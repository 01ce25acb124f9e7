package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.NoteDto
import com.solneno.app.data.remote.dto.NoteRequest

/**
 * Suspend body of [SolneNoRepository.createNote]: sends [body] to the API through
 * [SolneNoRepository.call].
 */
private class CreateNoteLambda(
    private val repository: SolneNoRepository,
    private val body: NoteRequest,
) {
    /**
     * Every invoke sends body again, so repeated calls reuse the same request object.
     */
    suspend operator fun invoke(): Result<NoteDto> =
        repository.call { repository.api.createNote(body) }
}
