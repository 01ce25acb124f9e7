package com.solneno.app.ui.screens.scanner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.solneno.app.ui.theme.tr

// Label of the button that asks for the camera permission.
internal val GrantPermissionLabel: @Composable RowScope.() -> Unit =
    { Text(tr("অনুমতি দিন", "Grant permission")) }
