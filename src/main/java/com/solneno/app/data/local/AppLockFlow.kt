/*
 * Turns a stream of preference snapshots into a Boolean stream by routing each collection through
 * a fresh AppLockFlowCollector.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppLockFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(AppLockFlowCollector(collector))
}
