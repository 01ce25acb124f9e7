package com.solneno.app.data.repository

import com.solneno.app.data.local.ConnectivityObserver
import com.solneno.app.data.local.SessionStore
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SolneNoRepository @Inject constructor(
    private val session: SessionStore,
    private val net: ConnectivityObserver
) {

    // ── offline-first hydrate ──────────────────────────────────────
    //
    // One sync call pulls a snapshot of products, parties and transactions.
    // On success the snapshot is applied locally and the caches are
    // prefetched; the result is the number of items pulled. A forced
    // hydrate skips the debounce and pulls everything (no "since" marker).
    suspend fun hydrate(force: Boolean): Result<Int> {
        // The offline check comes before the debounce, so offline always returns an error, even
        // right after a hydrate.
        if (!net.isOnlineNow()) return Result.Error(OFFLINE)
        // Honour the debounce: don't re-pull a snapshot we already fetched
        // inside the stale window unless the caller forces it.
        if (!force && session.lastHydrateAge() < 90_000L) {
            // Inside the 90-second window a non-forced call returns 0, the same as an empty
            // snapshot would.
            return Result.Success(0)
        }
        // A null marker asks for the full snapshot.
        val since = if (force) null else session.lastHydrateIso()
        return when (val res = call { api.hydrateRes(since) }) {
            is Result.Success -> {
                applySnapshot(res.data)
                prefetchCaches()
                Result.Success(
                    res.data.products.size + res.data.parties.size + res.data.transactions.size
                )
            }
            else -> {
                // A 404 from the sync endpoint falls back to the legacy
                // per-endpoint pull.
                if ((res as Result.Error).message.contains("404")) preloadLegacy() else res
            }
        }
    }

    // Loads each list separately and counts how many loads succeeded.
    private suspend fun preloadLegacy(): Result<Int> {
        var n = 0
        if (products() is Result.Success) n++
        if (parties() is Result.Success) n++
        if (categories() is Result.Success) n++
        if (transactions() is Result.Success) n++
        if (dashboard() is Result.Success) n++
        if (receivables() is Result.Success) n++
        prefetchCaches()
        // This count is how many of the six loads succeeded (0 to 6), not how many items arrived,
        // so it means something different from the sync path's count.
        return Result.Success(n)
    }
}
