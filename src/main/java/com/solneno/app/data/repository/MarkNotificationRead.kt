/*
 * Marks one notification read by id, wrapping the api call in callOk to yield Result<Unit>.
 */
package com.solneno.app.data.repository

internal suspend fun SolneNoRepository.markNotificationRead(id: Int): Result<Unit> = callOk { api.markNotificationRead(id) }
