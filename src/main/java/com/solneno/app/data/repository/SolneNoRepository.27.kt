package com.solneno.app.data.repository

import javax.inject.Singleton

@Singleton
class SolneNoRepository {

    companion object

    /**
     * Warms the per-feature caches by calling each loader in turn with its
     * default arguments. Failures are silently ignored, so one failing call
     * doesn't stop the rest.
     */
    suspend fun prefetchCaches() {
        // Each loader finishes before the next starts, so the prefetch takes as long as all
        // loaders combined, and the caches fill in the order listed here.
        runCatching { notes() }
        runCatching { cashFlow(null, null) }
        runCatching { advances() }
        runCatching { attendanceBoard(null) }
        runCatching { loyalty() }
        runCatching { stockReport() }
        runCatching { salaries(null, null, null) }
        runCatching { recurring() }
        runCatching { installments() }
        runCatching { batches() }
        runCatching { deliveries() }
        runCatching { onlineOrders(null) }
        runCatching { notifications() }
        runCatching { dayClose(null) }
        runCatching { abc(lookback = 90) }
        runCatching { cheques() }
        runCatching { balanceSheet(asOf = null) }
    }

}
