package com.solneno.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AppPickerSheetVoiceButton(private val pickerVoice: () -> Unit) {

    @Composable
    operator fun invoke() {
        // Each tap calls pickerVoice directly; the button keeps no state of its own.
        IconButton(onClick = this.pickerVoice, modifier = Modifier.size(28.dp)) {
            Icon(Icons.Filled.Mic, contentDescription = null)
        }
    }
}
