/*
 * Fetches advances from the repository's API, forwarding the optional from and to values
 * unchanged.
 */
package com.solneno.app.data.repository

class AdvancesCall(private val repository: SolneNoRepository, private val from: String?, private val to: String?) {
    suspend operator fun invoke() = repository.api.advances(from, to)
}
