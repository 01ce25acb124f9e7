/*
 * Renders the loyalty screen's own part of a settings menu inside the caller's Column: a small
 * heading and two action rows. Each row first calls close and then passes a route name to
 * onOpenRoute.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.SettingsActionRow
import com.solneno.app.ui.theme.tr

@Composable
internal fun ColumnScope.LoyaltyMenuContent(onOpenRoute: (String) -> Unit, close: () -> Unit) {
    Spacer(Modifier.height(12.dp))
    Text(tr("এই পাতার সেটিংস", "This page"), style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(4.dp))
    // The route strings go to onOpenRoute unchanged, so they must match the route names the caller
    // handles. Calling close first dismisses the menu before the new route opens.
    SettingsActionRow(Icons.Default.People, tr("পার্টি-তালিকা", "Parties")) { close(); onOpenRoute("parties") }
    SettingsActionRow(Icons.Default.BarChart, tr("রিপোর্ট", "Reports")) { close(); onOpenRoute("reports") }
}
