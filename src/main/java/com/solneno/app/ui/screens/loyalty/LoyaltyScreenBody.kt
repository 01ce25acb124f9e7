/*
 * Picks what the loyalty screen draws from the view model's state. A skeleton shows while the
 * first load runs. An error box with a retry that calls vm.load() shows when loading failed with
 * no data, and a notice shows when loyalty is disabled. Otherwise a scrolling list shows the stats
 * row, the top card, a header, then the top point holders, where tapping one calls vm.openParty
 * with its id. Data already held takes priority over the loading and error flags, so a reload
 * keeps the list on screen.
 */
package com.solneno.app.ui.screens.loyalty

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.InitialAvatar
import com.solneno.app.ui.components.ListRow
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.screens.loyalty.LoyaltyListItems.TopPointsHeader
import com.solneno.app.ui.screens.loyalty.LoyaltyListItems.NoPointsEmptyState
import com.solneno.app.ui.screens.loyalty.LoyaltyListItems.BottomSpacer
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

@Composable
fun BoxScope.LoyaltyScreenBody(
    padding: PaddingValues,
    vm: LoyaltyViewModel,
    state: State<LoyaltyUiState>
) {
    // Branch order matters: the loading and error branches only replace the list when no data
    // exists yet.
    when {
        state.value.loading && state.value.data == null -> ListSkeleton(modifier = Modifier.padding(padding))
        state.value.error != null && state.value.data == null ->
            ErrorBox(state.value.error!!, Modifier.padding(padding)) { vm.load() }

        else -> {
            // The else branch can still see null data when loading is false and error is null; the
            // return then draws nothing.
            val d = state.value.data ?: return
            if (!d.enabled) {
                EmptyState(
                    tr("লয়ালটি চালু নেই", "Loyalty is off"),
                    tr("ওয়েব প্যানেলের সেটিংস থেকে চালু করুন", "Enable it from web panel settings"),
                    Icons.Default.CardGiftcard,
                    Modifier.padding(padding)
                )
                // Returning here ends the composable, so no LazyColumn is built for a disabled
                // program.
                return
            }
            LazyColumn(
                Modifier
                    .padding(padding)
                    .fillMaxSize(),
                contentPadding = PaddingValues(14.dp, 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                item { LoyaltyStatsRow(d) }
                item { LoyaltyTopCard(d) }
                item(content = TopPointsHeader)
                if (d.top.isEmpty()) {
                    item(content = NoPointsEmptyState)
                } else {
                    // Keys by id keep each row's identity when the list reorders; Compose requires
                    // these keys to be unique.
                    items(d.top, key = { it.id }) { it ->
                        AppCard(Modifier, 0.dp, onClick = { vm.openParty(it.id) }) {
                            // A null phone shows a dash; the Bengali text formats points with
                            // bnNum, while the English text uses the raw number.
                            ListRow(
                                title = it.name,
                                subtitle = it.phone?.bnNum() ?: "—",
                                amount = tr(it.points.bnNum() + " পয়েন্ট", "${it.points} points"),
                                amountColor = emerald,
                                meta = it.value.toBdt(),
                                leading = { InitialAvatar(it.name) }
                            )
                        }
                    }
                }
                // Added after either branch of the empty check, so it always ends the list.
                item(content = BottomSpacer)
            }
        }
    }
}
