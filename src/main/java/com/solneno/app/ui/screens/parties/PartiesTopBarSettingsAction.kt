/*
 * Renders one settings row inside a column; its click runs the caller's close callback and then
 * sets a shared boolean state to true, which composables observing that state can react to.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solneno.app.ui.components.SettingsActionRow
import com.solneno.app.ui.theme.tr

/**
 * Top-bar "more party settings" row with the Tune glyph.
 *
 * Tapping closes the panel and sets [settingsOpen] to true.
 */
internal class PartiesTopBarSettingsAction(private val settingsOpen: MutableState<Boolean>) {
    @Composable
    fun ColumnScope.SettingsAction(close: () -> Unit) {
        // The click lambda is remembered keyed only on close, so it is rebuilt when the caller
        // passes a different close callback; settingsOpen is a constructor field and is not a key.
        SettingsActionRow(
            icon = Icons.Default.Tune,
            label = tr("আরো পার্টি সেটিংস — ক্রম, নগদ-সারি, নিষ্পত্তি", "More party settings"),
            onClick = remember(close) {
                {
                    close()
                    settingsOpen.value = true
                }
            },
        )
    }
}
