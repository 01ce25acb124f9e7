/*
 * Maps a stream of preference snapshots to nullable Int values by wrapping each downstream
 * collector in BusinessIdFlowCollector.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BusinessIdFlow(private val flow: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) =
        flow.collect(BusinessIdFlowCollector(collector))
}
