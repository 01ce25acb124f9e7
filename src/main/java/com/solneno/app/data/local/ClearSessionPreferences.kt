/*
 * Removes every stored preference whose key is not in keep; an empty keep set clears all of them.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

fun clearSessionPreferences(
    keep: Set<Preferences.Key<*>>,
    preferences: MutablePreferences,
) {
    // filterNot builds a new list first, so the removals below do not change the key set being
    // filtered.
    preferences
        .asMap()
        .keys
        .filterNot { key ->
            key in keep
        }.forEach { key ->
            preferences.remove(key)
        }
}
