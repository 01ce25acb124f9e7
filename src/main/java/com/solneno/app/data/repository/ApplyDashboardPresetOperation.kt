/*
 * Runs ApplyDashboardPresetCall inside repository.callOk and returns callOk's result instead of
 * the raw API response.
 */
package com.solneno.app.data.repository

class ApplyDashboardPresetOperation(private val repository: SolneNoRepository, private val preset: String) {
    suspend operator fun invoke() = repository.callOk { ApplyDashboardPresetCall(repository, preset)() }
}
