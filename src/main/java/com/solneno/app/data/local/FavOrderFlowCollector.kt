/*
 * Turns each Preferences snapshot into the favourites-order string and passes it to the wrapped
 * collector.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FavOrderFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key sends an empty string, never null.
        collector.emit(value[SessionStore.Keys.FAV_ORDER] ?: "")
    }
}
