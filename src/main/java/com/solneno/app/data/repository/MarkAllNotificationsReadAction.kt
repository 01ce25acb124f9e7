/*
 * Marks all notifications read through the api, wrapped in repository.callOk.
 */
package com.solneno.app.data.repository

internal class MarkAllNotificationsReadAction(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.callOk { repository.api.markAllNotificationsRead() }
}
