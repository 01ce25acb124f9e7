/*
 * Casts each incoming value to Preferences, reads ALARM_NOTIFS and emits it downstream, emitting
 * true when the key is unset.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class AlarmNotifsFlowCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) = collector.emit((value as Preferences)[SessionStore.Keys.ALARM_NOTIFS] ?: true)
}
