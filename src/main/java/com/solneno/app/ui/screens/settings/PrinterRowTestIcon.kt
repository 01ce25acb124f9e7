/*
 * Chooses the icon for a printer row's test button: an 18 dp emerald spinner while a test print
 * runs, otherwise an emerald play icon with a description localized through tr.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

internal class PrinterRowTestIcon(private val testing: Boolean) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (testing) {
            MiniLogoSpinner(size = 18.dp, color = emerald)
        } else {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = tr("পরীক্ষা", "Test"),
                tint = emerald,
            )
        }
    }
}
