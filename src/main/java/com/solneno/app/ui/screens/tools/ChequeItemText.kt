/*
 * Holds one string and draws it in the danger colour through a LazyItemScope extension, so it can
 * be placed as a lazy list item.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.danger

internal class ChequeItemText(private val text: String) {
    @Composable
    fun LazyItemScope.Content() {
        Text(text, color = danger)
    }
}
