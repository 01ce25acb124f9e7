/*
 * Shows one string as a lazy list item in the theme's error colour and small body style.
 */
package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class ErrorTextItem(
    private val text: String,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Colour and style are read from MaterialTheme, so they follow the current theme.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
