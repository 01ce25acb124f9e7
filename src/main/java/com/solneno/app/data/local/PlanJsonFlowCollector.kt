/*
 * Casts each incoming value to Preferences and emits its PLAN_JSON entry, passing null downstream
 * when the key is unset.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class PlanJsonFlowCollector<T>(private val collector: FlowCollector<String?>) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit((value as Preferences)[SessionStore.Keys.PLAN_JSON])
}
