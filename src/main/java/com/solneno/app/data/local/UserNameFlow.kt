/*
 * Maps a stream of preference snapshots to nullable strings by wrapping each downstream collector
 * in UserNameFlowCollector.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserNameFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) =
        flow.collect(UserNameFlowCollector(collector))
}
