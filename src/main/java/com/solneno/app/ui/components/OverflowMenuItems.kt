package com.solneno.app.ui.components

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

/** A screen's overflow menu: the usual places to go next; each closes the menu, then opens its route. */
@Composable
fun OverflowMenuItems(onOpenRoute: (String) -> Unit, dismiss: () -> Unit) {
    listOf(
        "home" to tr("হোম", "Home"),
        "reports" to tr("রিপোর্ট", "Reports"),
        "support" to tr("সাহায্য", "Help"),
    ).forEach { (route, label) ->
        DropdownMenuItem(text = { Text(label) }, onClick = { dismiss(); onOpenRoute(route) })
    }
}
