/*
 * Renders the sync-conflict screen body from the current SyncUiState. A banner shows the state's
 * message first. If there are no conflicts and no records, an empty state follows, and its title,
 * text and icon depend on whether pending is above zero. Otherwise a lazy list shows a summary,
 * the conflict rows, an optional records section and a footer.
 */
package com.solneno.app.ui.screens.sync

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * Body of the pull-to-refresh area: a status banner, then either an empty state
 * or the list of conflicting transactions and records.
 */
@Composable
internal fun BoxScope.SyncConflictPullContent(
    padding: PaddingValues,
    state: State<SyncUiState>,
    viewModel: SyncConflictViewModel,
) {
    Column(
        modifier = Modifier.padding(padding).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner sits outside the if/else, so it shows above both the empty state and the
        // list.
        AlertBanner(state.value.message, Modifier.padding(14.dp), BannerTone.INFO)
        // Both lists must be empty for the empty state, so one record with zero conflicts still
        // shows the list.
        if (state.value.conflicts.isEmpty() && state.value.records.isEmpty()) {
            // Title, text and icon each test pending > 0 on their own: pending 3 gives the
            // CloudSync icon and a text with the count, while pending 0 gives CloudDone.
            EmptyState(
                if (state.value.pending > 0)
                    tr("সব ঠিক আছে", "All good") else tr("কোনো সমস্যা নেই", "No issues"),
                if (state.value.pending > 0)
                    tr("${bnNum(state.value.pending)} টি লেনদেন সিঙ্কের অপেক্ষায় — ইন্টারনেট এলে আপনাআপনি যাবে",
                        "${state.value.pending} transactions waiting — they go automatically when online")
                else
                    tr("সব লেনদেন সার্ভারে পৌঁছেছে", "All transactions reached the server"),
                if (state.value.pending > 0) Icons.Default.CloudSync else Icons.Default.CloudDone,
            ) {
                SyncConflictEmptyContent(viewModel, state)
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item { SyncConflictSummaryItem(state) }
                // The "t" and "r" key prefixes keep keys unique when a conflict and a record share
                // a localId, for example 5 becomes "t5" and "r5".
                items(state.value.conflicts, key = { "t" + it.localId }) { c ->
                    SyncConflictRow(c, viewModel)
                }
                // The records header is added only when at least one record exists.
                if (state.value.records.isNotEmpty()) {
                    item { syncRecordsHeader() }
                    items(state.value.records, key = { "r" + it.localId }) { r ->
                        SyncRecordRow(r, viewModel)
                    }
                }
                // The footer always comes last, after both groups.
                item { syncSummaryFooter() }
            }
        }
    }
}
