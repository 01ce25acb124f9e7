/*
 * Deletes a unit by passing deleteUnitRequest to callOk, giving Result<Unit>.
 */
package com.solneno.app.data.repository

suspend fun SolneNoRepository.deleteUnitResult(id: Int): Result<Unit> =
    callOk { deleteUnitRequest(id) }
