/*
 * Forwards each invocation to repository.api.recurring(), returning its result unchanged as a
 * suspend call.
 */
package com.solneno.app.data.repository

internal class RecurringCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.recurring()
}
