/*
 * Marks one notification read by id and returns the api result without a wrapper.
 */
package com.solneno.app.data.repository

internal class MarkNotificationReadCall(
    private val repository: SolneNoRepository,
    private val id: Int,
) {
    suspend operator fun invoke() = repository.api.markNotificationRead(id)
}
