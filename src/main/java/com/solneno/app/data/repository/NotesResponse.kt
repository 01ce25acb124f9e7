/*
 * Returns the api's notes list response as it is, with no filtering or mapping.
 */
package com.solneno.app.data.repository

import com.solneno.app.data.remote.dto.ApiResponse
import com.solneno.app.data.remote.dto.NoteDto

internal suspend fun SolneNoRepository.notesResponse(): ApiResponse<List<NoteDto>> = api.notes()
