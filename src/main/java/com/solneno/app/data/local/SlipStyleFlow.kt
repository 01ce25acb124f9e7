/*
 * Turns a preferences stream into the stored slip style by passing each snapshot through
 * SlipStyleFlowCollector, which falls back to "detailed".
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SlipStyleFlow(private val thisUnsafeTransform: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        thisUnsafeTransform.collect(SlipStyleFlowCollector(collector))
    }
}
