/*
 * Draws the body of the transactions screen: two total cards, a search bar, type filter chips and
 * banners on top, then a skeleton, an error box, an empty state or a day-grouped list below. The
 * caller computes the totals and the day groups and passes them in; this code only reads them,
 * together with the current `TransactionsUiState` through `state.value`. User actions go back to
 * the view model through `onSearch`, `filter` and `load`, or to the caller through `onNew`. Each
 * list row gets the shared `detail` holder so it can set the selected transaction.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.NorthEast
import androidx.compose.material.icons.filled.SouthWest
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.data.remote.dto.TransactionDto
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.BannerTone
import com.solneno.app.ui.components.ChipRow
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.components.SearchBar
import com.solneno.app.ui.components.StatCard
import com.solneno.app.ui.components.rememberVoiceInput
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.trxLabel

import java.util.SortedMap

// Content of the pull-to-refresh box on the transactions screen: totals,
// search, banners and the day-grouped transaction list.
internal class TransactionsBoxContent(
    private val model: TransactionsViewModel,
    private val grouped: SortedMap<String, List<TransactionDto>>,
    private val totalIn: Double,
    private val totalOut: Double,
    private val state: State<TransactionsUiState>,
    private val onNew: (String) -> Unit,
    private val detail: MutableState<TransactionDto?>,
) {

    /**
     * As an operator, the caller can run it like a function, `content(this)`, from inside its box.
     */
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        Column(Modifier.fillMaxSize()) {
            // The top section has no bottom padding; the gap under the banners comes from the 10dp
            // spacer further down.
            Column(
                Modifier.padding(start = 14.dp, top = 12.dp, end = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each card has weight 1f, so the two cards split the row width equally.
                    StatCard(tr("টাকা ইন", "Money in"), totalIn, emerald, Modifier.weight(1f), icon = Icons.Default.SouthWest)
                    StatCard(tr("টাকা আউট", "Money out"), totalOut, danger, Modifier.weight(1f), icon = Icons.Default.NorthEast)
                }
                // Typed text and text from voice input both go to `model::onSearch`, and the field
                // shows `state.value.search` as it comes back.
                SearchBar(
                    state.value.search, model::onSearch,
                    placeholder = tr("বিল নম্বর বা নোট দিয়ে খুঁজুন…", "Search bill no or note…"),
                    voiceInput = rememberVoiceInput(model::onSearch),
                    compact = true,
                )
                // ধরন অনুযায়ী ছাঁকনি; "" মানে সব
                ChipRow(
                    options = listOf("", "sale", "purchase", "expense", "income", "payment_in", "payment_out", "sale_return", "purchase_return")
                        .map { it to (if (it.isEmpty()) tr("সব", "All") else trxLabel(it)) },
                    selected = state.value.type ?: "", onSelect = { model.filter(it.ifEmpty { null }) }, compact = true,
                )
            }
            Column(Modifier.padding(horizontal = 14.dp)) {
                // The notice is always shown with the success tone; a null notice passes null to
                // the banner.
                AlertBanner(state.value.notice, tone = BannerTone.SUCCESS)
                // With no items the error is shown by the ErrorBox below instead.
                AlertBanner(if (state.value.items.isEmpty()) null else state.value.error)
            }
            Spacer(Modifier.height(10.dp))

            // The order of the branches decides what wins. With no items, loading comes first, so
            // a reload that still carries an old error shows the skeleton. Once items exist, every
            // branch up to the last is skipped, and the list stays visible during loading and
            // errors. For example, with loading true and 5 items, the list is drawn.
            when {
                state.value.loading && state.value.items.isEmpty() -> ListSkeleton()
                // Here `error` was just checked for null in the condition. Retry calls
                // `model.load` again.
                state.value.error != null && state.value.items.isEmpty() ->
                    ErrorBox(state.value.error!!, onRetry = model::load)
                state.value.items.isEmpty() -> {
                    // A null `type` means the "All" chip is selected, because `ifEmpty { null }`
                    // turns the empty chip key into null.
                    val headline = if (state.value.type == null) tr("কোনো লেনদেন নেই", "No transactions") else tr("এই ধরনের লেনদেন নেই", "No transactions of this type")
                    val blurb = if (state.value.type == null) tr("প্রথম বিক্রয় রেকর্ড করলে এখানে দেখাবে", "Your first sale will appear here") else tr("«${trxLabel(state.value.type!!)}» ছাঁকনিতে কিছু মেলেনি", "Nothing matches «${trxLabel(state.value.type!!)}»")
                    EmptyState(
                        headline, blurb,
                        Icons.AutoMirrored.Filled.ReceiptLong,
                    ) {
                        // With no filter, the button starts a new sale through `onNew("sale")`;
                        // with a filter, it clears the filter so all types show again.
                        TextButton(onClick = { if (state.value.type == null) onNew("sale") else model.filter(null) }) {
                            Text(if (state.value.type == null) tr("+ নতুন বিক্রয়", "+ New sale") else tr("সব দেখাও", "Show all"))
                        }
                    }
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(horizontal = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Days come in the sorted-key order of the map. Header keys carry an "h-"
                    // prefix to keep them apart from transaction ids. `LazyColumn` needs every key
                    // to be distinct, so an id that repeats across days would break the list.
                    grouped.forEach { (day, dayItems) ->
                        item(key = "h-$day") { TransactionsGroupHeader(day, dayItems) }
                        items(dayItems, key = { it.id }) { trx -> TransactionsItem(trx, detail) }
                    }
                    item {
                        // This trailing space lets the last row scroll 80dp above the bottom edge
                        // of the list.
                        Spacer(Modifier.height(80.dp))
                    }
                }
            }
        }
    }
}
