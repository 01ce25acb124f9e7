/*
 * Casts each incoming value to Preferences and emits its APP_LOCK entry downstream, or false when
 * that key is unset.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class AppLockFlowCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit((value as Preferences)[SessionStore.Keys.APP_LOCK] ?: false)
}
