/*
 * Sends the note id unchanged to the api's deleteNote call, with no callOk wrapper.
 */
package com.solneno.app.data.repository

suspend fun deleteNoteRequest(repository: SolneNoRepository, id: Int) = repository.api.deleteNote(id)
