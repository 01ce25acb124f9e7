/*
 * Forwards the receipt JSON value from each Preferences snapshot downstream unchanged.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReceiptJsonFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key passes through as null, because no default applies.
        collector.emit(value[SessionStore.Keys.RECEIPT_JSON])
    }
}
