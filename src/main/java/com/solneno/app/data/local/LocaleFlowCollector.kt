/*
 * Converts each Preferences snapshot to a locale string, falling back to "bn" when the key is
 * unset.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LocaleFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[SessionStore.Keys.LOCALE] ?: "bn")
    }
}
