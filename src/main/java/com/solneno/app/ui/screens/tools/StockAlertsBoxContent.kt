/*
 * Shows stock alerts inside a box: a skeleton while the first load is pending, otherwise a lazy
 * list holding an optional error row, a header, an empty-state row when there are no alerts, and
 * one row per alert.
 */
package com.solneno.app.ui.screens.tools

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.ListSkeleton

@Composable
internal fun BoxScope.StockAlertsBoxContent(
    pad: PaddingValues,
    state: State<HomeAlertsUi>,
    context: Context
) {
    // The skeleton appears only while loading with no stock yet, so a reload keeps the existing
    // list visible.
    if (state.value.loading && state.value.stock == null) {
        ListSkeleton(modifier = Modifier.padding(pad))
    } else {
        LazyColumn(
            modifier = Modifier.padding(pad),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            state.value.error?.let { error ->
                item {
                    StockErrorItem(error = error)
                }
            }
            item {
                StockHeaderItem(state = state, context = context)
            }
            // Null stock counts as empty, so an error with no stock still shows the empty row.
            val alertItems = state.value.stock?.items.orEmpty()
            if (alertItems.isEmpty()) {
                item {
                    EmptyStockItem()
                }
            }
            // LazyColumn throws on duplicate keys, so alert ids must be unique.
            items(alertItems.size, key = { alertItems[it].id }) { index ->
                StockAlertItem(item = alertItems[index])
            }
        }
    }
}
