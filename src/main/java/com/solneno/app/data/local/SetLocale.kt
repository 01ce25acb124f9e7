/*
 * Edit function that writes the LOCALE string, replacing any earlier value under that key.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLocale(private val value: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SessionStore.Keys.LOCALE] = value
    }
}
