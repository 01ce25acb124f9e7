/*
 * Places ImportMappingCard inside an AppCard so the mapping step can be used as a lazy-list item,
 * passing the view model and both states through.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solneno.app.ui.components.AppCard

@Composable
internal fun LazyItemScope.ImportMappingItem(
    vm: DataImportViewModel,
    importState: State<ImportState>,
    mapFieldState: MutableState<String>,
) {
    AppCard {
        ImportMappingCard(vm, importState, mapFieldState)
    }
}
