package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.ThemeMode
import com.solneno.app.ui.theme.tr

// Icon of a theme mode option; tinted with the primary colour when the mode is selected.
@Composable
internal fun ThemeModeIcon(
    icon: ImageVector,
    mode: ThemeMode,
    on: Boolean,
) {
    // Padding comes before size, so the 22dp glyph sits inside a 48dp box (13 + 22 + 13).
    // Unselected modes use onSurfaceVariant instead of primary.
    Icon(icon, tr(mode.label, mode.labelEn), Modifier.padding(13.dp).size(22.dp), if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant, )
}
