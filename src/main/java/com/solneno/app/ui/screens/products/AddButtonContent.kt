/*
 * Fills the inside of a row-scoped button, and what it shows depends on the units view-model's
 * saving flag.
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
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

@Composable
internal fun RowScope.AddButtonContent(
    uState: State<UnitsViewModel.State>
) {
    // While saving, a small spinner takes the place of the icon and label. Otherwise the button
    // shows a plus icon, a 4dp gap and the localized Add text.
    if (uState.value.saving) {
        MiniLogoSpinner(18.dp)
    } else {
        Icon(Icons.Default.Add, null)
        Spacer(Modifier.width(4.dp))
        Text(tr("যোগ", "Add"))
    }
}
