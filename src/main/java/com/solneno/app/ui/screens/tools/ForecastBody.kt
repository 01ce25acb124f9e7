/*
 * Renders the forecast screen body: a skeleton while the first load runs, otherwise a lazy list
 * with an optional error card, an optional summary card, a placeholder when there are no rows, and
 * one rounded surface per row. Rows and summary come from d, while loading and error come from
 * state. The view model and state are passed on to each row's content.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.ForecastDto
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.warning

/** Screen body: loading skeleton, or error card, summary card and one row per forecast item. */
@Composable
internal fun BoxScope.ForecastBody(
    pad: PaddingValues,
    d: ForecastDto?,
    state: State<FcUi>,
    vm: ForecastViewModel,
) {
    // The skeleton shows only when loading and state holds no data yet, so a reload over existing
    // data keeps the list on screen.
    if (state.value.loading && state.value.data == null) {
        ListSkeleton(modifier = Modifier.padding(pad))
        return
    }
    // A null d gives an empty list, so the empty-row placeholder appears.
    val rows = d?.rows ?: emptyList()
    LazyColumn(
        modifier = Modifier.padding(pad),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 96.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The error card sits above the summary and rows and appears alongside them rather than
        // replacing them.
        state.value.error?.let { err -> item { ForecastErrorCard(err) } }
        d?.summary?.let { s -> item { ForecastSummaryCard(s) } }
        if (rows.isEmpty()) item { ForecastEmptyRow() }
        // Rows are keyed by id, so duplicate ids make LazyColumn throw. An unknown status falls
        // through to emerald.
        items(rows, key = { it.id }) { r ->
            val dot = when (r.status) {
                "out", "critical" -> danger
                "soon" -> warning
                else -> emerald
            }
            // The status colour chosen above is passed to the row content as its dot colour.
            Surface(
                color = MaterialTheme.colorScheme.surfaceVariant,
                shape = RoundedCornerShape(14.dp),
                modifier = Modifier.fillMaxWidth(),
            ) { ForecastRowContent(r, vm, state, dot) }
        }
    }
}
