/*
 * Removes a staff member by id, passing the api call through callOk.
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.removeStaffOk(id: Int) = callOk { api.removeStaff(id) }
