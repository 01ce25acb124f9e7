/*
 * Draws the body of the warehouses screen: a tab row, then either a loading skeleton or a
 * scrolling list. Every branch reads the current WhUi snapshot from the shared State, so any
 * change to it recomposes the column. Tab index 0 lists warehouses and any other index lists stock
 * entries. The tab row content and the warehouse rows come from WarehousesTabRowContent and
 * WarehousesItemContent, which are handed vm, state and the list.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solneno.app.R
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald

/**
 * Holds the screen's inputs so that invoke can be called like a composable lambda taking a
 * BoxScope.
 */
internal class WarehousesScreenBoxContent(
    private val pad: PaddingValues,
    private val state: State<WhUi>,
    private val tabs: List<String>,
    private val vm: WarehousesViewModel,
) {
    @Composable operator fun invoke(scope: BoxScope) {
        Column(modifier = Modifier.padding(pad).fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TabRow(selectedTabIndex = state.value.tab, containerColor = MaterialTheme.colorScheme.background, contentColor = emerald, tabs = WarehousesTabRowContent(tabs, vm, state))
        // The skeleton appears only when loading and both lists are empty; with, say, 3 warehouses
        // already loaded, a reload keeps them on screen.
        if (state.value.loading && state.value.warehouses.isEmpty() && state.value.stock.isEmpty()) ListSkeleton()
        else {
            // The error is drawn above the list rather than replacing it, so previously loaded
            // rows stay visible under the message.
            state.value.error?.let { Text(it, color = danger, modifier = Modifier.padding(16.dp)) }
            LazyColumn(contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 96.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (state.value.tab == 0) {
                    // When the list is empty, items below adds nothing, so the empty state is the
                    // list's only entry.
                    if (state.value.warehouses.isEmpty()) item { EmptyState(icon = Icons.Default.Warehouse, title = stringResource(R.string.warehouses_empty), subtitle = stringResource(R.string.warehouses_empty_sub)) }
                    items(state.value.warehouses, key = { it.id }, itemContent = WarehousesItemContent(state.value.warehouses))
                } else {
                    if (state.value.stock.isEmpty()) item { EmptyState(icon = Icons.Default.Inventory, title = stringResource(R.string.stock_empty), subtitle = stringResource(R.string.stock_empty_sub)) }
                    // LazyColumn keys must be unique, so each warehouse and product pair may
                    // appear only once; warehouse 4 with product 17 gives the key "4-17".
                    items(state.value.stock, key = { "${it.warehouseId}-${it.productId}" }) { s ->
                        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
                            WarehouseStockContent(s)
                        }
                    }
                }
            }
        }
    }
    }
}
