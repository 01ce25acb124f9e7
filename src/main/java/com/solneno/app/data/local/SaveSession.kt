/*
 * Stores the token and user name, and saves or removes the business id and name one at a time.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun saveSession(
    token: String,
    userName: String,
    businessId: Int?,
    businessName: String?,
    preferences: MutablePreferences,
) {
    preferences[SessionStore.Keys.TOKEN] = token
    preferences[SessionStore.Keys.USER_NAME] = userName

    // Null removes the key, so an id from an earlier session does not stay behind.
    if (businessId == null) {
        preferences.remove(SessionStore.Keys.BUSINESS_ID)
    } else {
        preferences[SessionStore.Keys.BUSINESS_ID] = businessId
    }

    if (businessName == null) {
        preferences.remove(SessionStore.Keys.BUSINESS_NAME)
    } else {
        preferences[SessionStore.Keys.BUSINESS_NAME] = businessName
    }
}
