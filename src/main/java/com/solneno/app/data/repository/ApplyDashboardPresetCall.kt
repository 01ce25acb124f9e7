/*
 * Sends the preset to the API as a single-entry map under the key "preset".
 */
package com.solneno.app.data.repository

class ApplyDashboardPresetCall(private val repository: SolneNoRepository, private val preset: String) {
    suspend operator fun invoke() = repository.api.applyDashboardPreset(mapOf("preset" to preset))
}
