/*
 * Fills the save button's row: while saving is true it shows a 16 dp spinner in place of the
 * label, otherwise the localized Save text.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

@Composable
internal fun RowScope.EditBrandDialogSaveButton(
    saving: Boolean,
) {
        if (saving) MiniLogoSpinner(size = 16.dp) else Text(tr("সেভ করুন", "Save"))
    }
