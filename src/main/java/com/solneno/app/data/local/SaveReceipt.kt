/*
 * Stores the receipt JSON under its session key, replacing any earlier value.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun saveReceipt(
    json: String,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.RECEIPT_JSON] = json
}
