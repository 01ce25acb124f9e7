/*
 * Top-bar action that opens the presets view by setting the shared showPresets flag to true; this
 * code only ever sets it to true, never back to false.
 */
package com.solneno.app.ui.screens.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

private class TopBarPresetsButton(
    private val showPresets: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        TextButton(onClick = { showPresets.value = true }) {
            Text("🎨", fontSize = 14.sp)
        }
    }
}
