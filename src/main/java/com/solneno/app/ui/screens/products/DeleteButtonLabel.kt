package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr

@Composable
internal fun RowScope.DeleteButtonLabel(
    hasProducts: Boolean,
) {
    // slate500 while hasProducts is true; danger only when it is false.
    Text(tr("মুছুন", "Delete"), color = if (hasProducts) slate500 else danger)
}
