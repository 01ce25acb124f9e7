/*
 * Shows an error message as a lazy list item, drawn in small body text using the theme's error
 * colour, so it stands out from the surrounding rows.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PlanErrorItemContent(
    private val text: String,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        Text(
            text,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
