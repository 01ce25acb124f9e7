package com.solneno.app.ui.screens.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

/**
 * Shared button labels; each passes Bengali and English text to tr.
 */
internal object NotificationsButtonLabels {
    val MarkAllReadLabel: @Composable RowScope.() -> Unit = {
        Text(tr("সব পঠিত", "Mark all read"))
    }

    val CloseLabel: @Composable RowScope.() -> Unit = {
        Text(tr("বন্ধ", "Close"))
    }
}
