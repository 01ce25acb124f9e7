/*
 * Deletes a salary by id by passing api.deleteSalary to callOk, giving Result<Unit>.
 */
package com.solneno.app.data.repository

suspend fun SolneNoRepository.deleteSalaryResult(id: Int): Result<Unit> =
    callOk { api.deleteSalary(id) }
