/*
 * Adds a headed section of three navigation rows to a menu column. Each row first calls close and
 * then passes a fixed route string (staff, salary or attendance) to onOpenRoute.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.Paid
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.SettingsActionRow
import com.solneno.app.ui.theme.tr

/** Advances-specific top-bar menu actions. */
@Composable
internal fun ColumnScope.AdvancesTopBarActions(onOpenRoute: (String) -> Unit, close: () -> Unit) {
    // Spacing above the heading separates this section from whatever the caller placed earlier in
    // the column.
    Spacer(Modifier.height(12.dp))
    Text(
        tr("এই পাতার সেটিংস", "This page"), style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold
    )
    Spacer(Modifier.height(4.dp))
    // Each label is built with tr from a Bengali and an English text; only the route string
    // reaches the caller.
    SettingsActionRow(
        Icons.Default.People, tr("স্টাফ-তালিকা", "Staff list"),
        { close(); onOpenRoute("staff") })
    SettingsActionRow(
        Icons.Default.Paid, tr("বেতন", "Salary"),
        { close(); onOpenRoute("salary") })
    SettingsActionRow(
        Icons.Default.EventAvailable, tr("হাজিরা", "Attendance"),
        { close(); onOpenRoute("attendance") })
}
