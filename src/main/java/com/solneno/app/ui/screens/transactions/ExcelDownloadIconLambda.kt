/*
 * Draws a table icon for the Excel download action and, unlike the check icons, gives it a
 * description from tr for accessibility.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

internal val ExcelDownloadIconLambda: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.TableChart, contentDescription =
      tr("Excel \u09A1\u09BE\u0989\u09A8\u09B2\u09CB\u09A1", "Download Excel"))
}
