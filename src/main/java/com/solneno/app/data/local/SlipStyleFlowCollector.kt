package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/** Forwards the stored slip style, defaulting to "detailed". */
class SlipStyleFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Falls back to "detailed" only when the key is absent; stored values pass unchecked.
        collector.emit(value[SessionStore.Keys.SLIP_STYLE] ?: "detailed")
    }
}
