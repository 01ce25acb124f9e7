/*
 * Updates the note with the given id using a caller-built NoteRequest, through call.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.NoteRequest

internal suspend fun SolneNoRepository.updateNoteCall(id: Int, body: NoteRequest) =
    call { api.updateNote(id, body) }
