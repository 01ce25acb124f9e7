/*
 * Stores the plan JSON under its session key, replacing any earlier value.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun savePlan(
    json: String,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.PLAN_JSON] = json
}
