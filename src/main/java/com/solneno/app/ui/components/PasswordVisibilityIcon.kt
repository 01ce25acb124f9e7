package com.solneno.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solneno.app.ui.theme.Slate500
import com.solneno.app.ui.theme.tr

/** Eye icon for showing or hiding the password. */
@Composable
private fun PasswordVisibilityIcon(visible: MutableState<Boolean>) {
    // The icon names the action, not the state. While the password is visible, it shows
    // VisibilityOff and "Hide". While hidden, it shows Visibility and "Show".
    Icon(
        if (visible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
        contentDescription = tr(if (visible.value) "লুকান" else "দেখুন", if (visible.value) "Hide" else "Show"),
        tint = Slate500
    )
}
