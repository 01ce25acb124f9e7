/*
 * Renders the quotes screen's scrollable body from a QuotesUi held in Compose State, which
 * QuotesBody keeps current through rememberUpdatedState. While a first load runs with no data, a
 * skeleton stands in; otherwise one LazyColumn lists any error, then received quotations and sent
 * purchase orders, each with an empty-state line, and every card's approve action calls
 * QuotesViewModel.convert with that item's id.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.Muted
import com.solneno.app.ui.theme.tr

// Pull-to-refresh content of QuotesScreen: skeleton while the first load runs, then received quotes and sent proposals.
internal class QuotesBoxContent(
    private val pad: PaddingValues,
    private val state: State<QuotesUi>,
    private val vm: QuotesViewModel,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // The skeleton appears only when loading and both lists are empty, so a refresh over
        // existing data keeps the lists on screen; the early return skips the LazyColumn.
        if (state.value.loading && state.value.quotations.isEmpty() && state.value.purchaseOrders.isEmpty()) { ListSkeleton(modifier = Modifier.padding(pad)); return }
        LazyColumn(modifier = Modifier.padding(pad), contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 32.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // An error becomes the first item above both sections instead of replacing them, so
            // already loaded data stays visible.
            state.value.error?.let { item { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) } }
            item { Text("📥 ${tr("প্রাপ্ত কোটেশন", "Received quotes")}", fontWeight = FontWeight.SemiBold) }
            if (state.value.quotations.isEmpty()) item { Text(tr("কোনো কোটেশন নেই", "No quotes"), color = Muted) }
            // The "q-" and "p-" prefixes keep keys unique within this single LazyColumn even when
            // a quotation and a purchase order share an id, e.g. id 7 yields "q-7" and "p-7".
            items(state.value.quotations, key = { "q-" + it.id }) { q ->
                QuoteCard(q, tr("অনুমোদন", "Approve")) { vm.convert(q.id) }
            }
            item { Text("📤 ${tr("আপনার পাঠানো প্রস্তাব", "Your sent proposals")}", fontWeight = FontWeight.SemiBold) }
            if (state.value.purchaseOrders.isEmpty()) item { Text(tr("প্রস্তাব নেই", "No proposals"), color = Muted) }
            items(state.value.purchaseOrders, key = { "p-" + it.id }) { p ->
                QuoteCard(p, tr("অনুমোদন", "Approve")) { vm.convert(p.id) }
            }
        }
    }

}

/** Body of [QuotesScreen] inside its pull-to-refresh box. */
@Composable
internal fun BoxScope.QuotesBody(pad: PaddingValues, ui: QuotesUi, model: QuotesViewModel) =
    QuotesBoxContent(pad, rememberUpdatedState(ui), model)(this)
