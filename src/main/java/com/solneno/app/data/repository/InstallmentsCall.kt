/*
 * Fetches installments from the repository's api and returns that result unchanged.
 */
package com.solneno.app.data.repository

internal class InstallmentsCall(private val repository: SolneNoRepository) {
    suspend operator fun invoke() = repository.api.installments()
}
