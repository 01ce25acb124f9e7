/*
 * Wraps the column-help content in an AppCard so it can sit as a single item in a lazy list.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solneno.app.ui.components.AppCard

@Composable
fun LazyItemScope.DataImportScreenCardItem(state: State<ImportState>) {
    AppCard {
        DataImportScreenColumnContent(state)
    }
}
