/*
 * Runs deleteCategoryRequest for the id inside the repository's callOk wrapper.
 */
package com.solneno.app.data.repository

suspend fun deleteCategoryOk(repository: SolneNoRepository, id: Int) = repository.callOk { deleteCategoryRequest(repository, id) }
