/*
 * Draws one fixed line of text in the danger colour, used as a heading row in a lazy list.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solneno.app.ui.theme.danger

internal class DormantPartiesTitle(private val text: String) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Text(text, color = danger)
    }
}
