/*
 * Shows importState's missing message as error-colored body text, recomposing whenever that state
 * changes.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.ImportMissingCard(importState: State<ImportState>) {
    // Nothing here checks for a blank message, so callers decide when to show it.
    Text(importState.value.missing, modifier = Modifier.padding(12.dp), color = MaterialTheme.colorScheme.error,
        style = MaterialTheme.typography.bodyMedium)
}
