/*
 * Stores the payment methods JSON under its session key, replacing earlier value.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun savePayMethods(
    json: String,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.PAY_METHODS_JSON] = json
}
