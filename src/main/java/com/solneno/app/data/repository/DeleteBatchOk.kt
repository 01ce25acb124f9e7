/*
 * Runs deleteBatchRequest for the id inside the repository's callOk wrapper.
 */
package com.solneno.app.data.repository

suspend fun deleteBatchOk(repository: SolneNoRepository, id: Int) = repository.callOk { deleteBatchRequest(repository, id) }
