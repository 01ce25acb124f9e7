/*
 * Stores the app config JSON under its session key, replacing any earlier value.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun saveAppConfig(
    json: String,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.APP_CONFIG_JSON] = json
}
