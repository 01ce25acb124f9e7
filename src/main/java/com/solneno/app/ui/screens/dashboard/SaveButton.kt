/*
 * Renders a full-width save button for the dashboard customization screen, which calls the view
 * model's save and reflects the saving flag read from the shared UI state. The one flag both
 * disables the button and swaps its label for a spinner, so a single state change drives both.
 */
package com.solneno.app.ui.screens.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.MiniLogoSpinner
import com.solneno.app.ui.theme.tr

private class SaveButton(
    private val vm: CustomizeDashboardViewModel,
    private val state: State<CustomizeUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Button(
            onClick = { vm.save() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(50.dp),
            enabled = !state.value.saving,
            shape = RoundedCornerShape(12.dp),
        ) {
            if (state.value.saving) {
                MiniLogoSpinner(size = 20.dp)
            } else {
                Text(tr("সংরক্ষণ করুন", "Save"))
            }
        }
    }
}
