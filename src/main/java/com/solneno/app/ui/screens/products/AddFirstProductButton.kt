/*
 * Shows a primary "Add first product" button only while the products search query is blank, and a
 * press sets the shared showAdd flag to true.
 */
package com.solneno.app.ui.screens.products

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solneno.app.ui.components.PrimaryButton
import com.solneno.app.ui.theme.tr

internal class AddFirstProductButton(
    private val state: State<ProductsUiState>,
    private val showAdd: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // Reading state.value here ties recomposition to UI state changes; isBlank treats an empty
        // or whitespace-only search such as "  " as blank, so any visible text hides the button.
        if (state.value.search.isBlank()) {
            PrimaryButton(tr("প্রথম পণ্য যোগ করুন", "Add first product"), { showAdd.value = true }, icon = Icons.Default.Add)
        }
    }
}
