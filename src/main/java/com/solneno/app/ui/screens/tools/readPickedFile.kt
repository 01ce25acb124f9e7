package com.solneno.app.ui.screens.tools

import android.content.Context
import android.net.Uri

/** Reads a picked file as raw bytes plus its name and whether it is a PDF; null when unreadable. */
fun readPickedFile(uri: Uri, context: Context): Triple<ByteArray, String, Boolean>? = runCatching {
	// Only the part after the last slash is kept; "file" when the URI has no path segment.
	val name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
	// Either a PDF MIME type or a .pdf extension counts, case-insensitively.
	val isPdf = (context.contentResolver.getType(uri) ?: "").equals("application/pdf", true) || name.endsWith(".pdf", true)
	val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
	// An empty file is treated like an unreadable one.
	if (bytes == null || bytes.isEmpty()) null else Triple(bytes, name, isPdf)
}.getOrNull()
