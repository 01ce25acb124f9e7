/*
 * Builds the body of the dormant-parties screen from a shared HomeAlertsUi state. It shows a
 * placeholder skeleton on first load. Otherwise it shows a lazy list of an optional error line, a
 * summary card, an empty notice when needed, and one row per dormant party. Every part reads
 * state.value, so the list recomposes whenever that state changes.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.danger

internal class DormantPartiesContent(
    private val pad: PaddingValues,
    private val state: State<HomeAlertsUi>,
    private val days: Int,
) {
    @Composable
    operator fun invoke(brandPullRefresh: BoxScope) {
        // The skeleton appears only while loading with no dormant data yet; a refresh over
        // existing data keeps the list on screen.
        if (state.value.loading && state.value.dormant == null) {
            ListSkeleton(modifier = Modifier.padding(pad))
            return
        }
        LazyColumn(
            modifier = Modifier.padding(pad),
            contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val err = state.value.error
            if (err != null) {
                item {
                    Text(err, color = danger)
                }
            }
            item { DormantPartiesCard(days, state)(this) }
            // A null dormant result counts as an empty list. For example, an error with no data
            // shows the error line, the card and the empty notice.
            val items = state.value.dormant?.items ?: emptyList()
            if (items.isEmpty()) {
                item { DormantPartiesEmpty(days)(this) }
            }
            // Rows are keyed by party id, and Compose requires these keys to be unique within the
            // list.
            items(items.size, key = { items[it].id }) { DormantPartyItem(items)(this, it) }
        }
    }
}
