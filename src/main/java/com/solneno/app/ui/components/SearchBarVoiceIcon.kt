package com.solneno.app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.theme.tr

/**
 * Compact places get an 18dp icon instead of 20dp. The tr call gives the icon a description in
 * either language.
 */
@Composable
private fun SearchBarVoiceIcon(compact: Boolean) {
    Icon(
        imageVector = Icons.Default.Mic,
        contentDescription = tr("\u09ad\u09af\u09bc\u09c7\u09b8", "Voice"),
        modifier = Modifier.size(if (compact) 18.dp else 20.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}
