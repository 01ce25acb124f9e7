/*
 * Runs deleteBrandRequest for the id inside the repository's callOk wrapper.
 */
package com.solneno.app.data.repository

suspend fun deleteBrandOk(repository: SolneNoRepository, id: Int) = repository.callOk { deleteBrandRequest(repository, id) }
