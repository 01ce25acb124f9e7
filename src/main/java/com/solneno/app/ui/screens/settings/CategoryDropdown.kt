package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.solneno.app.ui.components.AppSelect
import com.solneno.app.ui.theme.tr

/** ব্যবসার ধরন বাছাই: ট্যাপে তালিকা খোলে, বাছলে [onSelect]। */
@Composable
fun CategoryDropdown(value: String, options: List<String>, onSelect: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        AppSelect(value, tr("ব্যবসার ধরন", "Business category")) { open = true }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            options.forEach { o -> DropdownMenuItem(text = { Text(o) }, onClick = { onSelect(o); open = false }) }
        }
    }
}
