/*
 * Emits a Text label, built by tr from an escaped string and the English "Close", as RowScope
 * content.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

internal val CloseButtonTextLambda: @Composable RowScope.() -> Unit = {
  Text(tr("\u09AC\u09A8\u09CD\u09A7", "Close"))
}
