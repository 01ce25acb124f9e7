/*
 * Checks the picked file's size and nesting depth on the IO dispatcher, then picks one result on
 * the main thread and hands it to the view model. Row counts come from vm.lastParsedRows, not from
 * the bytes read here.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fonā pārbauda faila izmēru un nolasa to, tad rezultātu nodod galvenajā pavedienā. */
suspend fun importPickedFile(context: Context, uri: Uri, vm: DataImportViewModel) {
    val tooBig = withContext(Dispatchers.IO) { uriExceedsLimit(context, uri, ImportLimits.MAX_FILE_BYTES) }
    val read = withContext(Dispatchers.IO) {
        val displayName = uri.lastPathSegment ?: "fails"
        // A failed open or read, or a null stream, leaves bytes null.
        val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
        Triple(displayName, bytes, bytes != null && looksTooDeep(bytes))
    }
    withContext(Dispatchers.Main) {
        val (displayName, bytes, tooDeep) = read
        // Checks run in priority order: TooBig wins over a read failure, and Error wins over
        // TooDeep.
        val result = when {
            tooBig -> ImportResult.TooBig
            bytes == null -> ImportResult.Error
            tooDeep -> ImportResult.TooDeep
            else -> {
                val rows = vm.lastParsedRows
                when {
                    // A null row list counts as a failed parse and gives Error.
                    rows != null && rows.size > ImportLimits.MAX_ROWS -> ImportResult.TooManyRows(rows.size)
                    rows != null -> ImportResult.Ready(displayName, bytes)
                    else -> ImportResult.Error
                }
            }
        }
        vm.clearImport()
        vm.prepareImport(displayName, bytes, result)
    }
}
