/*
 * Edit function that writes the business id and name, so one DataStore edit updates both keys
 * together.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class SetBusiness(private val id: Int, private val name: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[SessionStore.Keys.BUSINESS_ID] = id
        prefs[SessionStore.Keys.BUSINESS_NAME] = name
    }
}
