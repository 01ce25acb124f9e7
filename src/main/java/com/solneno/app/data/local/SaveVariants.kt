/*
 * Stores the variants JSON as a preferences edit and records in VARIANTS_AT when it was saved.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveVariants(private val json: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SessionStore.Keys.VARIANTS_JSON] = json
        // The timestamp is read when the edit runs, not when this object is built.
        prefs[SessionStore.Keys.VARIANTS_AT] = System.currentTimeMillis()
    }
}
