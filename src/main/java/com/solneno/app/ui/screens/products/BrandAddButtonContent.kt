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

// Loading-aware "Add" button content, reads `bState` live: the spinner while a save
// is in flight, the icon + label otherwise.
internal class BrandAddButtonContent(
    private val bState: State<BrandsViewModel.State>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) { // receiver of the enclosing button
        // `bState.value` is read at composition, not construction, so the content switches as soon
        // as `saving` flips.
        if (bState.value.saving) {
            MiniLogoSpinner(size = 18.dp)
        } else {
            // There is no content description because the "Add" label beside it already names the
            // action.
            Icon(Icons.Default.Add, null)
            Spacer(Modifier.width(4.dp))
            Text(tr("যোগ", "Add"))
        }
    }
}
