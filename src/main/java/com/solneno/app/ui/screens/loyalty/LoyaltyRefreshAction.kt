/*
 * Adds a refresh button to a Row that calls load on the given LoyaltyViewModel on every tap; the
 * text from tr serves as the icon's content description.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

@Composable
internal fun RowScope.LoyaltyRefreshAction(vm: LoyaltyViewModel) {
    IconButton(onClick = { vm.load() }) {
        Icon(Icons.Default.Refresh, tr("রিফ্রেশ", "Refresh"))
    }
}
