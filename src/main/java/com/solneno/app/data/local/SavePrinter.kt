/*
 * Saves printer settings: a null address clears both address and name, and width is written in
 * either case.
 */
package com.solneno.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun savePrinter(address: String?, name: String?, width: Int, preferences: MutablePreferences) {
    if (address == null) {
        preferences.remove(SessionStore.Keys.PRINTER_ADDR)
        preferences.remove(SessionStore.Keys.PRINTER_NAME)
    } else {
        preferences[SessionStore.Keys.PRINTER_ADDR] = address
        // A null name falls back to the address, so a saved address always has a name.
        preferences[SessionStore.Keys.PRINTER_NAME] = name ?: address
    }
    preferences[SessionStore.Keys.PRINTER_WIDTH] = width
}
