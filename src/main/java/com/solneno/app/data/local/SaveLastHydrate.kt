/*
 * Records the given iso string and, alongside it, the current epoch-millisecond time of this save.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun saveLastHydrate(
    iso: String,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.LAST_HYDRATE] = iso
    preferences[SessionStore.Keys.LAST_HYDRATE_AT] = System.currentTimeMillis()
}
