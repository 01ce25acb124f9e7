/*
 * Suspending wrapper that returns the contact matches for q from Contacts.search with context.
 */
package com.solneno.app.ui.screens.parties

import android.content.Context
import com.solneno.app.util.ContactMatch
import com.solneno.app.util.Contacts

suspend fun searchPartyContacts(context: Context, q: String): List<ContactMatch> = Contacts.search(context, q)
