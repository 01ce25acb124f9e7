/*
 * Edit function that writes the SLIP_STYLE string that SlipStyleFlowCollector later reads back.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetSlipStyle(private val value: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SessionStore.Keys.SLIP_STYLE] = value
    }
}
