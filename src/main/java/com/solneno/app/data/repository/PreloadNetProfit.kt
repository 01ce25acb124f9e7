/*
 * Calls netProfit() on the repository and returns its Result with the value type erased.
 */
package com.solneno.app.data.repository

private suspend fun SolneNoRepository.preloadNetProfit(): Result<*> = netProfit()
