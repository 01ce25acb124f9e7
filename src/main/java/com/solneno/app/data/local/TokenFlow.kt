/*
 * Turns a preferences stream into the saved token by passing each snapshot through
 * TokenFlowCollector, emitting null while none is stored.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TokenFlow(private val thisUnsafeTransform: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        thisUnsafeTransform.collect(TokenFlowCollector(collector))
    }
}
