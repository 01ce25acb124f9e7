/*
 * Routes a picked file: a toast appears if the reported size is over the cap or reading failed.
 * Otherwise PDFs go to vm.parsePdf, and all other files are decoded as UTF-8 for vm.parse.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import android.widget.Toast
import com.solneno.app.ui.theme.tr

/** Size-checks the picked file then parses it (as text or PDF) via the import ViewModel. */
fun handlePickedFile(
	tooBig: Boolean,
	context: Context,
	read: Triple<ByteArray, String, Boolean>?,
	vm: DataImportViewModel
) = if (tooBig) Toast.makeText(context, tr("ফাইলটা ১৫MB-এর বেশি — ছোট করে আনুন", "File is over 15MB — make it smaller"), Toast.LENGTH_SHORT).show()
	else {
		val file = read
		if (file == null) Toast.makeText(context, tr("ফাইলটি পড়া গেল না", "Could not read the file"), Toast.LENGTH_SHORT).show()
		else {
			val bytes = file.component1()
			val name = file.component2()
			if (file.component3()) {
				// This checks the real byte count against 15 × 1024 × 1024 = 15_728_640, for PDFs
				// only.
				if (bytes.size > 15_728_640) Toast.makeText(context, tr("ফাইলটা ১৫MB-এর বেশি — ছোট করে আনুন", "File is over 15MB — make it smaller"), Toast.LENGTH_SHORT).show()
				else vm.parsePdf(bytes, name)
			} else vm.parse(String(bytes, Charsets.UTF_8), name)
		}
	}
