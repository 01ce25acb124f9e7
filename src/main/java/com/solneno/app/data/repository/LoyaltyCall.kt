/*
 * Fetches loyalty data from the repository's api and returns the result unwrapped.
 */
package com.solneno.app.data.repository

internal class LoyaltyCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.loyalty()
}
