/*
 * Builds the scrollable body of a per-screen settings dialog. It shows a header, the screen's
 * title and a heading, then optional theme-mode and language pills, any extra content from the
 * caller, and a Close button. Each pill's selected state comes from comparing modeState or
 * langState with a fixed string, and tapping a pill sends that same string to themeVm. The
 * highlighted pill therefore only moves when those State objects change. The extras lambda
 * receives onDismiss, so extra controls can close the dialog themselves.
 */
package com.solneno.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr

@Composable
private fun ScreenSettingsDialogContent(
    screenTitle: String,
    onlyExtras: Boolean,
    extras: (@Composable ColumnScope.(() -> Unit) -> Unit)?,
    onDismiss: () -> Unit,
    themeVm: ThemeViewModel,
    modeState: State<String>,
    langState: State<String>
) {
    // Height is capped at 460dp and the content scrolls, so long extras stay inside the dialog.
    // imePadding keeps extra text fields clear of the on-screen keyboard.
    Column(
        modifier = Modifier
            .padding(20.dp)
            .heightIn(max = 460.dp)
            .imePadding()
            .verticalScroll(rememberScrollState())
    ) {
        DialogHeader("\u2699\ufe0f")
        Spacer(Modifier.height(10.dp))
        Text(
            screenTitle,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            tr("সেটিংস", "Settings"),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(14.dp))
        // When onlyExtras is true, both the appearance and language sections are hidden, leaving
        // only the header, the extras and Close.
        if (!onlyExtras) {
            Text(
                tr("চেহারা", "Appearance"),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // One pill is marked selected when modeState holds "system", "light" or "dark".
                // Any other value leaves all three unselected.
                SettingPill(tr("সিস্টেম", "System"), modeState.value == "system") { themeVm.setMode("system") }
                SettingPill(tr("লাইট", "Light"), modeState.value == "light") { themeVm.setMode("light") }
                SettingPill(tr("ডার্ক", "Dark"), modeState.value == "dark") { themeVm.setMode("dark") }
            }
            Spacer(Modifier.height(14.dp))
            Text(
                tr("ভাষা", "Language"),
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The two language names are literals rather than tr pairs, so each shows the same
                // label whichever language is set.
                SettingPill("বাংলা", langState.value == "bn") { themeVm.setLang("bn") }
                SettingPill("English", langState.value == "en") { themeVm.setLang("en") }
            }
        }
        // Called with the Column's scope as receiver so extras can use ColumnScope modifiers such
        // as align. A null extras adds nothing between the pills and Close.
        extras?.invoke(this, onDismiss)
        Spacer(Modifier.height(14.dp))
        TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text(tr("বন্ধ", "Close")) }
    }
}
