/*
 * Builds the row content of a note form's save button, showing a spinner before the Save label
 * while saving is in progress.
 */
package com.solneno.app.ui.screens.notes

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

internal class NoteFormSaveContent(val saving: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Only while saving is true do a 16dp spinner and an 8dp gap come before the label;
        // otherwise the label appears alone.
        if (saving) {
            MiniLogoSpinner(16.dp)
            Spacer(Modifier.width(8.dp))
        }
        Text(tr("সংরক্ষণ", "Save"))
    }
}
