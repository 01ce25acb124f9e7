/*
 * Looks up device phone contacts through the contacts content provider and returns name and phone
 * pairs, with phones stripped to digits and plus signs. A typed query goes through search, which
 * runs a LIKE filter sorted by name and stops at a limit. The alternative route launches
 * pickIntent and passes the returned URI to readPicked. normalizeBd turns the international 880
 * prefix into the local 0-prefixed form.
 */
package com.solneno.app.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat

/** Read contacts to match a typed customer name/phone. Needs READ_CONTACTS. */
object Contacts {
    val PERMISSION = Manifest.permission.READ_CONTACTS

    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    /** Substring matches on name, or on digits if the query has phone digits. */
    fun search(context: Context, query: String, limit: Int = 6): List<ContactMatch> {
        val q = query.trim()
        // Queries shorter than two characters after trimming return an empty list without touching
        // the provider.
        if (q.length < 2) return emptyList()
        val digits = q.filter { it.isDigit() }

        val where: String
        val args: Array<String>
        // For example, "Rina 017" gives digits "017", so rows match when the name contains "Rina
        // 017" or the number contains "017".
        if (digits.length >= 2) {
            where = "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} LIKE ? OR " +
                "${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ?"
            args = arrayOf("%$q%", "%$digits%")
        } else {
            where = "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} LIKE ?"
            args = arrayOf("%$q%")
        }

        // Keyed by "name|phone", so repeated rows for the same pair are kept once, in the
        // name-ascending order the cursor returns.
        val results = LinkedHashMap<String, ContactMatch>()
        try {
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ),
                where, args,
                "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
            )?.use { c ->
                while (c.moveToNext() && results.size < limit) {
                    // Rows without a name are skipped, and limit counts only unique stored
                    // entries.
                    val name = c.getString(0) ?: continue
                    val numRaw = c.getString(1) ?: ""
                    // For example, "+880 1712-345678" becomes "+8801712345678".
                    val phone = numRaw.replace(Regex("[^0-9+]"), "")
                    if (name.isNotBlank() && phone.isNotBlank()) {
                        results.putIfAbsent("$name|$phone", ContactMatch(name, phone))
                    }
                }
            }
        } catch (e: SecurityException) {
            // Permission missing: return whatever was collected
        }
        return results.values.toList()
    }

    /** Intent that opens the system contact picker. */
    fun pickIntent(): Intent =
        Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)

    /** Read name + phone from a picker result URI. */
    fun readPicked(context: Context, uri: Uri): ContactMatch? = try {
        // Yields null when the cursor is null or empty, when the name is blank, or on any
        // exception; the phone may still be empty.
        context.contentResolver.query(
            uri,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            null, null, null
        )?.use { c ->
            if (c.moveToFirst()) {
                val name = c.getString(0) ?: ""
                val phone = (c.getString(1) ?: "").replace(Regex("[^0-9+]"), "")
                if (name.isNotBlank()) ContactMatch(name, phone) else null
            } else null
        }
    } catch (e: Exception) { null }

    /** Normalize to a local 0-prefixed BD number, at most 11 characters. */
    fun normalizeBd(phone: String): String {
        val d = phone.replace(Regex("[^0-9+]"), "")
        // For example, "+880 1712-345678" and "8801712345678" both become "01712345678", while
        // "01712345678" is left as is.
        val local = when {
            d.startsWith("+880") -> "0" + d.removePrefix("+880")
            d.startsWith("880") && d.length >= 12 -> "0" + d.removePrefix("880")
            else -> d
        }
        // Longer results are cut to their first 11 characters.
        return local.take(11)
    }
}
