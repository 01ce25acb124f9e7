package com.solneno.app.ui.screens.tools

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/** True when the picked file is reported to be larger than the 15 MB import cap. */
fun isFileTooBig(context: Context, uri: Uri): Boolean = runCatching {
	// A missing, null or unqueryable size becomes -1, which passes the check.
	val size = context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
		?.use { c -> c.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 && c.moveToFirst() && !c.isNull(it) }?.let { c.getLong(it) } }
		?: -1L
	// Any failure returns false, so only a reported size can block the file.
	size > 15_728_640L
}.getOrDefault(false)
