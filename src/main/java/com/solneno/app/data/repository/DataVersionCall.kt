/*
 * Forwards each invocation to repository.api.dataVersion(), returning its result unchanged as a
 * suspend call.
 */
package com.solneno.app.data.repository

internal class DataVersionCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.dataVersion()
}
