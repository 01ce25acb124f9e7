/*
 * Stores the favourites order as one CSV string, replacing the previous order.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun saveFavOrder(
    csv: String,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.FAV_ORDER] = csv
}
