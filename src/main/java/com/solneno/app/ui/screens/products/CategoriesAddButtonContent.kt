/*
 * Renders the add button's inner label from the categories state, swapping between a spinner and
 * an icon with text. Because the saving flag is read through the State, the label recomposes when
 * saving starts or ends.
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

/** Add button content: spinner vs "+ Add". */
class CategoriesAddButtonContent(private val cState: State<CategoriesViewModel.State>) {

    @Composable
    fun RowScope.Content() {
        // While saving, the spinner replaces both icon and text.
        if (cState.value.saving) MiniLogoSpinner(18.dp)
        else {
            // The icon has no content description because the text beside it already names the
            // action.
            Icon(Icons.Default.Add, null); Spacer(Modifier.width(4.dp))
            Text(tr("যোগ", "Add"))
        }
    }
}
