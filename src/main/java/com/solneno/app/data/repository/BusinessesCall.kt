/*
 * Forwards each invocation to repository.api.businesses(), returning its result unchanged as a
 * suspend call.
 */
package com.solneno.app.data.repository

internal class BusinessesCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.businesses()
}
