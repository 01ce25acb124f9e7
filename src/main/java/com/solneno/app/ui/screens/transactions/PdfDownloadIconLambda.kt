/*
 * Draws the PDF icon for the PDF download action, giving accessibility services a description that
 * tr chooses from escaped text and English.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.tr

internal val PdfDownloadIconLambda: @Composable () -> Unit = {
  Icon(imageVector = Icons.Default.PictureAsPdf, contentDescription =
      tr("PDF \u09A1\u09BE\u0989\u09A8\u09B2\u09CB\u09A1", "Download PDF"))
}
