/*
 * Renders an import field's label as a single small line of text, ellipsized when too long.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun ImportLabel(labels: Map<String, String>, field: String) {
    Text(
        text = labels[field] ?: field,
        style = MaterialTheme.typography.labelSmall,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
