/*
 * Draws the inside of an add-brand button row: a 16 dp spinner while saving, otherwise the Add
 * label.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

private class AddBrandButtonContent(private val saving: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        // saving is fixed when the object is built, so switching between spinner and label needs a
        // new instance.
        if (saving) MiniLogoSpinner(16.dp) else Text(tr("যোগ", "Add"))
    }
}
