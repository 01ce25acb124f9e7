/*
 * Renders icon-plus-text content for an edit button: a 16 dp edit icon, then a 6 dp gap, then the
 * label from tr.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.theme.tr

internal val EditButtonLambda: @Composable RowScope.() -> Unit = {
  Icon(imageVector = Icons.Default.Edit, contentDescription = null, modifier =
      Modifier.size(16.dp))
  Spacer(modifier = Modifier.width(6.dp))
  Text(tr("\u09B8\u09AE\u09CD\u09AA\u09BE\u09A6\u09A8\u09BE", "Edit"))
}
