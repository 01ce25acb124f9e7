/*
 * Maps each Preferences snapshot to the theme string, emitting "system" when no theme has been
 * saved.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ThemeFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SessionStore.Keys.THEME] ?: "system")
    }
}
