/*
 * Picks the content of an add button from the brands screen state. While the state reports saving,
 * it shows an 18dp spinner; otherwise it shows a plus icon, a 4dp gap and a localized label.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

@Composable
internal fun RowScope.AddButtonLabel(
    state: BrandsViewModel.State,
) {
    if (state.saving) {
        MiniLogoSpinner(size = 18.dp)
    } else {
        // The icon has no content description because the text label next to it already names the
        // action.
        Icon(Icons.Default.Add, contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(tr("যোগ", "Add"))
    }
}
