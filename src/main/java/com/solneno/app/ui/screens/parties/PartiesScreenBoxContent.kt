/*
 * Draws the parties screen inside a pull-to-refresh box. The content stacks an export progress
 * strip, error and success banners, receivable and payable totals, and a search row with a type
 * filter. Below them comes a skeleton, an error box or the party list. Every value is read from
 * the shared `State<PartiesUiState>` when it is used. User actions go to the view model
 * (`onSearch`, `onFilter`, `load`), to the `onCashSale` and `onOpenParty` callbacks, or to
 * `showAddDelegate`, which the caller owns and reads. The visible list is worked out here: the
 * parties are sorted, settled ones can be hidden, and the rest are narrowed by the sign of their
 * balance.
 */
package com.solneno.app.ui.screens.parties

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.NorthEast
import androidx.compose.material.icons.filled.SouthWest
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solneno.app.R
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.FilterDropdown
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.components.LogoLoadingStrip
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.components.rememberVoiceInput
import com.solneno.app.ui.theme.cornerRadius
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.grain
import com.solneno.app.ui.theme.mediumLine
import com.solneno.app.ui.theme.primaryDeep
import com.solneno.app.ui.theme.textSecondary
import com.solneno.app.ui.theme.tr

// Content of the pull-to-refresh box: totals, search, filter and the party list.
@Composable
internal fun BoxScope.PartiesBoxContent(
    vm: PartiesViewModel,
    listState: LazyListState,
    stateDelegate: State<PartiesUiState>,
    onCashSale: () -> Unit,
    onOpenParty: (Int) -> Unit,
    receivable: Double,
    payable: Double,
    showAddDelegate: MutableState<Boolean>,
) {
    Column(Modifier.fillMaxSize()) {
        // The strip shows only while an export is running and sits above everything else, so the
        // layout below shifts down while it is visible.
        if (stateDelegate.value.exporting) {
            LogoLoadingStrip(Modifier.padding(horizontal = 14.dp))
        }
        AlertBanner(stateDelegate.value.error)
        AlertBanner(stateDelegate.value.toast, tone = BannerTone.SUCCESS)

        Column(
            Modifier.padding(start = 14.dp, top = 12.dp, end = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The totals come in as parameters and are not worked out from `parties`, so they
                // stay independent of the search and filter below.
                StatCard(
                    tr("\u09ae\u09cb\u099f \u09aa\u09be\u0993\u09a8\u09be", "To receive"),
                    receivable,
                    emerald,
                    Modifier.weight(1f),
                    icon = Icons.Default.SouthWest,
                )
                StatCard(
                    tr("\u09ae\u09cb\u099f \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7", "To pay"),
                    payable,
                    danger,
                    Modifier.weight(1f),
                    icon = Icons.Default.NorthEast,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Voice input results go through the same `vm.onSearch` as typed text, so both
                // paths update `search` the same way.
                SearchBar(
                    stateDelegate.value.search,
                    vm::onSearch,
                    Modifier.weight(1f),
                    tr(
                        "\u09a8\u09be\u09ae, \u09ab\u09cb\u09a8, \u09a0\u09bf\u0995\u09be\u09a8\u09be, \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u2026",
                        "Name, phone, address\u2026",
                    ),
                    rememberVoiceInput { vm.onSearch(it) },
                    compact = true,
                )
                // The empty key stands for "All". A null filter in state is shown as "", and a
                // blank choice is sent back as null, so this control never stores "" in state.
                FilterDropdown(
                    listOf(
                        "" to tr("\u09b8\u09ac", "All"),
                        "customer" to tr("\u0997\u09cd\u09b0\u09be\u09b9\u0995", "Customers"),
                        "supplier" to tr("\u09b8\u09b0\u09ac\u09b0\u09be\u09b9\u0995\u09be\u09b0\u09c0", "Suppliers"),
                        "due_in" to tr("\u09aa\u09be\u0993\u09a8\u09be", "Receivable"),
                        "due_out" to tr("\u09a6\u09c7\u09a8\u09be", "Payable"),
                    ),
                    stateDelegate.value.filter ?: "",
                    { vm.onFilter(if (it.isBlank()) null else it) },
                    compact = true,
                )
            }
        }
        Spacer(Modifier.height(10.dp))

        // The skeleton replaces the list only when nothing is loaded yet. A reload that already
        // has parties keeps the list on screen. An error with cached parties also falls through to
        // the list, and the banner above reports that error.
        if (stateDelegate.value.loading && stateDelegate.value.parties.isEmpty()) {
            ListSkeleton()
        } else if (stateDelegate.value.error != null && stateDelegate.value.parties.isEmpty()) {
            // The `!!` holds because the branch condition has just checked that `error` is not
            // null.
            ErrorBox(stateDelegate.value.error!!, onRetry = { vm.load() })
        } else {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (stateDelegate.value.showCashRow) {
                    // The string key cannot clash with party keys, which are `id` values, because
                    // a String never equals an Int key.
                    item(key = "cash-party") { CashPartyRow(onCashSale) }
                }
                // The list is sorted first and then filtered, so the filters keep the sorted
                // order. For example, with balances 50, 0 and -20, `hideSettled` on and filter
                // "due_in", only the party with 50 is left.
                val visible =
                    sortedParties(stateDelegate.value.parties, stateDelegate.value.sort)
                        .filter { !(stateDelegate.value.hideSettled && it.balance == 0.0) }
                        .filter {
                            // "customer" and "supplier" reach `else` and keep every party here.
                            // Only the two due filters narrow the list locally, by the sign of the
                            // balance.
                            when (stateDelegate.value.filter) {
                                "due_in" -> it.balance > 0.0
                                "due_out" -> it.balance < 0.0
                                else -> true
                            }
                        }
                // Each `id` must be unique within `visible`, because LazyColumn rejects duplicate
                // keys.
                items(visible, key = { it.id }) { party ->
                    PartyCard(party, onOpenParty)
                }
                if (visible.isEmpty()) {
                    // The empty message can appear below the cash row, since `visible` does not
                    // count that row.
                    item { EmptyPartiesMessage(stateDelegate, showAddDelegate) }
                }
                item { Spacer(Modifier.height(12.dp)) }
            }
        }
    }
}

@Composable
private fun EmptyPartiesMessage(
    stateDelegate: State<PartiesUiState>,
    showAddDelegate: MutableState<Boolean>,
) {
    val state = stateDelegate.value
    // Filter takes priority over search. With "due_in" and the search "abc", the text is
    // `no_receivable_parties`. The "customer" and "supplier" filters fall through to the search
    // check.
    val key =
        when {
            state.filter == "due_in" -> R.string.no_receivable_parties
            state.filter == "due_out" -> R.string.no_payable_parties
            state.search.isNotBlank() -> R.string.no_parties_search
            else -> R.string.no_parties_yet
        }

    Text(
        stringResource(key),
        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
        color = textSecondary,
        textAlign = TextAlign.Center,
    )
    Spacer(Modifier.height(10.dp))
    // The button only sets the caller-owned flag. Whatever reads `showAddDelegate` decides what
    // opens next.
    Button(
        onClick = { showAddDelegate.value = true },
        colors = ButtonDefaults.buttonColors(containerColor = emerald),
    ) {
        Icon(
            Icons.AutoMirrored.Filled.Chat,
            null,
            Modifier.size(16.dp),
        )
        Spacer(Modifier.size(7.dp))
        Text(stringResource(R.string.find_on_whatsapp), fontWeight = FontWeight.Black)
    }
}

/**
 * A fixed card for cash sales, placed at the top of the list when `showCashRow` is set. Its button
 * calls `onCashSale` directly.
 */
@Composable
internal fun CashPartyRow(onCashSale: () -> Unit) = Card(
    Modifier.fillMaxWidth(),
    shape = RoundedCornerShape(cornerRadius),
    border = BorderStroke(1.dp, mediumLine),
    colors =
        CardDefaults.cardColors(
            containerColor = grain,
        ),
) {
    Row(
        Modifier.fillMaxWidth().padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.cash_party),
            Modifier.weight(1f),
            color = Color.White,
            fontWeight = FontWeight.Bold,
        )
        Button(onClick = onCashSale) {
            Text(
                stringResource(R.string.add_cash_sale),
                color = primaryDeep,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
