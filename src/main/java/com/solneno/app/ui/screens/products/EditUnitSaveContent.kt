/*
 * Fills a unit edit save button's row with a 16 dp spinner while saving is true, otherwise a text
 * label from tr.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

/**
 * Each instance holds one saving value, so content always shows the same branch for this object.
 */
internal class EditUnitSaveContent(private val saving: Boolean) {
    val content: @Composable RowScope.() -> Unit = {
        if (this@EditUnitSaveContent.saving) {
            MiniLogoSpinner(16.dp)
        } else {
            Text(tr("সেভ করুন", "Save"))
        }
    }
}
