/*
 * Forwards each invocation to repository.api.receivables(), returning its result unchanged as a
 * suspend call.
 */
package com.solneno.app.data.repository

internal class ReceivablesCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.receivables()
}
