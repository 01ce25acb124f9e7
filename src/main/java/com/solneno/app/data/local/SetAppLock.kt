/*
 * Edit function that writes the APP_LOCK flag, replacing any earlier value under that key.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetAppLock(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SessionStore.Keys.APP_LOCK] = value
    }
}
