package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.danger

/**
 * Shows one line of text as a lazy list item in the danger colour.
 */
internal class StockAlertText(
    private val text: String,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(text, color = danger)
    }
}
