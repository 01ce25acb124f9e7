package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Raw cached variants JSON as a cold Flow. */
class VariantsJsonFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    /**
     * Each collect resubscribes upstream, and any preference change re-emits the current JSON.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(VariantsJsonFlowCollector(collector))
    }
}
