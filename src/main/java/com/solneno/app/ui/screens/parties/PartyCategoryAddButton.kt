/*
 * Confirms a new category name. The typed text is trimmed; if it is non-empty, it is created and
 * selected. newCatOpen is cleared either way.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.solneno.app.ui.theme.tr

internal class PartyCategoryAddButton(
    private val onCreateCategory: (String) -> Unit,
    private val text: MutableState<String>,
    private val category: MutableState<String>,
    private val newCatOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        fun addCategory() {
            val nm = text.value.trim()
            if (nm.isNotBlank()) {
                onCreateCategory(nm)
                category.value = nm
            }
            newCatOpen.value = false
        }
        TextButton(
            onClick = remember(onCreateCategory) { { addCategory() } }
        ) {
            Text(tr("যোগ করুন", "Add"))
        }
    }
}
