/*
 * Exposes the locale as a cold flow: each Preferences snapshot from upstream yields one string.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** locale (default "bn") as a cold Flow. */
class LocaleFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call builds a fresh adapter.
        upstream.collect(LocaleFlowCollector(collector))
    }
}
