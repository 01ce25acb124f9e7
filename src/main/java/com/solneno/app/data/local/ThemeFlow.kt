package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Theme preference as a cold Flow (default "system"). */
class ThemeFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    /**
     * Each collect resubscribes upstream, and any preference change re-emits the theme, possibly
     * unchanged.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ThemeFlowCollector(collector))
    }
}
