package com.solneno.app.data.repository

// Fetches the plan status; any failure is swallowed.
internal class EnsurePlanOnce(private val repository: SolneNoRepository) {
    suspend operator fun invoke() {
        // The status is dropped and any exception stops here, so invoke never throws.
        runCatching { repository.planStatus() }
    }
}
