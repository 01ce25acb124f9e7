package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Favourites order string as a cold Flow (default empty). */
class FavOrderFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    /**
     * Each collect resubscribes upstream, and any preference change re-emits the order string.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FavOrderFlowCollector(collector))
    }
}
