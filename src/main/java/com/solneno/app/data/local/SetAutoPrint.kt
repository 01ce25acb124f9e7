/*
 * Edit function that writes the AUTO_PRINT flag, replacing any earlier value under that key.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetAutoPrint(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SessionStore.Keys.AUTO_PRINT] = value
    }
}
