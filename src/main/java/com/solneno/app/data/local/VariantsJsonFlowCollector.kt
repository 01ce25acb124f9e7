/*
 * Forwards the cached variants JSON from each Preferences snapshot unchanged.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class VariantsJsonFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Null is emitted when nothing is cached.
        collector.emit(value[SessionStore.Keys.VARIANTS_JSON])
    }
}
