package com.solneno.app.ui.screens.products

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.Danger
import com.solneno.app.ui.theme.Slate500
import com.solneno.app.ui.theme.tr

@Composable
private fun RowScope.DeleteButtonLabel(
    hasProducts: Boolean,
) {
    // Slate500 while hasProducts is true; Danger only when it is false.
    Text(tr("মুছুন", "Delete"), color = if (hasProducts) Slate500 else Danger)
}
