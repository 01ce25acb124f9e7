/*
 * Stores the brand JSON under its session key, replacing any earlier value.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun saveBrand(
    json: String,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.BRAND_JSON] = json
}
