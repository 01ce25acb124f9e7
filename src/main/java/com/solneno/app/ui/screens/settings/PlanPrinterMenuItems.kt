/*
 * Adds a "This page" section to a column menu, with one row for payment methods and QR and one for
 * slip settings. Each row first calls the close callback it was given, then passes a fixed route
 * string to onOpenRoute. The menu is therefore dismissed before the route is opened.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.SettingsActionRow
import com.solneno.app.ui.theme.tr

internal class PlanPrinterMenuItems(
    private val onOpenRoute: (String) -> Unit,
) {

    @Composable
    operator fun ColumnScope.invoke(close: () -> Unit) {
        // The spacers leave 12 dp above the heading and 4 dp between the heading and the rows.
        Spacer(Modifier.height(12.dp))

        Text(
            tr("এই পাতার সেটিংস", "This page"),
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(Modifier.height(4.dp))

        SettingsActionRow(
            icon = Icons.Default.QrCode2,
            label = tr("পেমেন্ট পদ্ধতি ও QR", "Payment methods & QR"),
            onClick = {
                close()
                onOpenRoute("pay_methods")
            },
        )

        SettingsActionRow(
            icon = Icons.Default.Print,
            label = tr("স্লিপ-সেটিংস", "Slip settings"),
            onClick = {
                close()
                onOpenRoute("slip_settings")
            },
        )
    }
}
