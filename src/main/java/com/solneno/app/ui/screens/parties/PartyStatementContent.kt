/*
 * Renders a party's statement screen from a StatementUiState, reading state.value at each use so
 * both recomposition and click handlers see the latest value. Banners come first, then a
 * horizontally scrolling row of day-window chips, then one of three bodies chosen by the loading
 * flag and data. Every reload goes through vm.load(partyId, days): a chip passes its own day
 * count, and retry passes the days already in state.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr

/**
 * Inner content of the party statement page: banners, the lookback day selector and
 * the statement body. Extension of `BoxScope` because it is hosted inside the pull-to-refresh box.
 */
@Composable
internal fun BoxScope.PartyStatementContent(
    padding: PaddingValues,
    vm: PartyStatementViewModel,
    partyId: Int,
    state: State<StatementUiState>,
) {
    Column(Modifier.padding(padding).fillMaxSize()) {
        AlertBanner(state.value.error)
        AlertBanner(state.value.toast, tone = BannerTone.SUCCESS)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each option becomes a chip that is selected when it equals state.days; tapping 30,
            // for example, calls vm.load(partyId, 30).
            DAY_OPTIONS.forEach { d ->
                FilterChip(
                    selected = state.value.days == d,
                    onClick = { vm.load(partyId, d) },
                    label = { Text("$d") },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = emerald,
                        selectedLabelColor = Color.White,
                    ),
                )
            }
        }

        when {
            // The skeleton appears only while loading with no data yet; during a refresh that
            // already has data, the else branch keeps the old statement on screen.
            state.value.loading && state.value.data == null -> ListSkeleton(modifier = Modifier.padding(16.dp))
            // This branch is reached when data is null and nothing is loading; the box shows the
            // state's error, or the two-language fallback from tr when error is null.
            state.value.data == null -> ErrorBox(state.value.error ?: tr("কিছু আসেনি", "Nothing found"),
                Modifier.padding(16.dp),
                onRetry = { reloadDays(vm, partyId, state) })
            else -> StatementBody(state.value.data!!, state.value.businessName, state.value.logo, state.value.data?.party)
        }
    }
}

/**
 * Reads state.value when retry fires, so it reloads whichever day window is selected at that
 * moment.
 */
private fun reloadDays(vm: PartyStatementViewModel, partyId: Int, state: State<StatementUiState>) {
    vm.load(partyId, state.value.days)
}
