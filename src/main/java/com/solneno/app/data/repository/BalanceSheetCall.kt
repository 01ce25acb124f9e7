/*
 * Fetches the balance sheet for the given asOf string, forwarded to the API unchanged.
 */
package com.solneno.app.data.repository

class BalanceSheetCall(private val repository: SolneNoRepository, private val asOf: String) {
    suspend operator fun invoke() = repository.api.balanceSheet(asOf)
}
