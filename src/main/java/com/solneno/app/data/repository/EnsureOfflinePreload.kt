package com.solneno.app.data.repository

// Preloads all data for offline use; any failure is swallowed.
internal class EnsureOfflinePreload(private val repository: SolneNoRepository) {
    suspend operator fun invoke() {
        // The result is discarded, so callers never learn whether preloading succeeded.
        runCatching { repository.preloadAll() }
    }
}
