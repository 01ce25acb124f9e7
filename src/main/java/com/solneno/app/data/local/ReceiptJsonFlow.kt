/*
 * Exposes the stored receipt JSON as a cold, nullable string flow derived from a Preferences
 * upstream.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Receipt JSON blob as a cold Flow. */
class ReceiptJsonFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Null reaches the caller whenever no receipt is stored.
        upstream.collect(ReceiptJsonFlowCollector(collector))
    }
}
