/*
 * Composable confirmation text, in Bengali or English through tr, that names the row when delName
 * has text and otherwise uses a generic sentence.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

internal class DeleteRowNotice(private val delName: String) : @Composable () -> Unit {
    /**
     * isBlank treats empty and whitespace-only names the same, so "  " gets the generic text.
     */
    @Composable override fun invoke() = Text(
        if (delName.isBlank()) tr("এই সারিটি ইমপোর্টের তালিকা থেকে বাদ যাবে — ডেটাবেজে এখনো কিছু বসেনি।", "This row will be removed from the import list — nothing has been saved yet.")
        else tr("«$delName» — ইমপোর্টের তালিকা থেকে বাদ যাবে; ডেটাবেজে এখনো কিছু বসেনি।", "“$delName” will be removed from the import list; nothing has been saved yet."))
}
