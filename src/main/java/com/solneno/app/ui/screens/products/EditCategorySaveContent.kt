/*
 * Supplies the inner row of a category save button: a 16 dp MiniLogoSpinner while saving,
 * otherwise a Save text from tr.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

/**
 * saving is a fixed val, so a changed flag needs a new instance; content reads it on each
 * composition.
 */
internal class EditCategorySaveContent(private val saving: Boolean) {
    val content: @Composable RowScope.() -> Unit = {
        if (this@EditCategorySaveContent.saving) {
            MiniLogoSpinner(16.dp)
        } else {
            Text(tr("সেভ করুন", "Save"))
        }
    }
}
