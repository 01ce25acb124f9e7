/*
 * Small bold tag in the caller's accent color that marks a plan in the grid as the current one.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

@Composable
internal fun PlanGridCurrentLabel(accent: Color) {
    // The labelSmall style and the 2.dp vertical padding keep the tag only slightly taller than
    // its text.
    Text(
        tr("চলছে", "Current"),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        color = accent,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}
