/*
 * Forwards each invocation to repository.api.quotes(), returning its result unchanged as a suspend
 * call.
 */
package com.solneno.app.data.repository

internal class QuotesCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.quotes()
}
