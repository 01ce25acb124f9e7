package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/** Forwards the stored token, or null when none is saved. */
class TokenFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits once per preferences snapshot, so changes to other keys repeat the token.
        collector.emit(value[SessionStore.Keys.TOKEN])
    }
}
