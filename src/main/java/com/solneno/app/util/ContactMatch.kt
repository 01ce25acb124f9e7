/*
 * Holds one contact match as a display name and a phone string.
 */
package com.solneno.app.util

data class ContactMatch(val name: String, val phone: String)
