/*
 * Builds the page-specific part of a settings panel: a heading followed by three action rows for
 * slip settings, printers and accounts. Each row first calls the close callback passed to invoke
 * and then hands a fixed route key to onOpenRoute. The content is emitted into the caller's
 * ColumnScope, so width and placement come from that column.
 */
package com.solneno.app.ui.screens.finance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.SettingsActionRow
import com.solneno.app.ui.theme.tr

/**
 * onOpenRoute is kept for the instance's lifetime, while close is supplied fresh on each
 * invocation.
 */
class DayCloseSettingsContent(
    private val onOpenRoute: (String) -> Unit,
) {

    @Composable
    operator fun ColumnScope.invoke(close: () -> Unit) {
        // The 12 dp spacer separates this section from what sits above it in the column, and the 4
        // dp one separates the heading from its rows.
        Spacer(Modifier.height(12.dp))
        Text(
            tr("এই পাতার সেটিংস", "This page"),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(Modifier.height(4.dp))
        SettingsActionRow(
            icon = Icons.Default.Print,
            label = tr("স্লিপ-সেটিংস", "Slip settings"),
            onClick = { close(); onOpenRoute("slip_settings") },
        )
        SettingsActionRow(
            icon = Icons.Default.Settings,
            label = tr("প্রিন্টার ব্যবস্থাপনা", "Manage printers"),
            onClick = { close(); onOpenRoute("plan_printer") },
        )
        SettingsActionRow(
            icon = Icons.Default.AccountBalance,
            label = tr("হিসাবের খাত", "Accounts"),
            onClick = { close(); onOpenRoute("cash_flow") },
        )
    }
}
