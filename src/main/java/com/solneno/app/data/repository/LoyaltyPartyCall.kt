/*
 * Fetches one loyalty party by the id given at construction.
 */
package com.solneno.app.data.repository

internal class LoyaltyPartyCall(
    private val repository: SolneNoRepository,
    private val id: Int,
) {
    suspend operator fun invoke() = repository.api.loyaltyParty(id)
}
