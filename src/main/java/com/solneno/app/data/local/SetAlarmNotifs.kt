/*
 * Edit function that writes the ALARM_NOTIFS flag, replacing any earlier value under that key.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetAlarmNotifs(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SessionStore.Keys.ALARM_NOTIFS] = value
    }
}
