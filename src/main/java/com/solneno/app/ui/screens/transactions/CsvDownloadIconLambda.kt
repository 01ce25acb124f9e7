/*
 * Draws a grid icon for the CSV download action, with a content description built by tr from
 * escaped text and English.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

internal val CsvDownloadIconLambda: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.GridOn, contentDescription =
      tr("CSV \u09A1\u09BE\u0989\u09A8\u09B2\u09CB\u09A1", "Download CSV"))
}
