/*
 * Stores the data version number, overwriting whatever version was saved before.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun saveDataVersion(
    v: Long,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.DATA_VERSION] = v
}
