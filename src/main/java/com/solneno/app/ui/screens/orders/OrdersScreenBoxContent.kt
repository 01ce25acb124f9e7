/*
 * Draws the orders screen as a column: a row of three count chips, a scrollable row of status
 * filter chips, then exactly one body chosen from the current state. The body is a loading
 * skeleton, an error box, an empty message or the order card list. Every value comes from
 * state.value, read on each recomposition. User actions only call the view model: filter, load
 * (retry) or changeStatus.
 */
package com.solneno.app.ui.screens.orders

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.ListSkeleton
import com.solneno.app.ui.theme.tr

class OrdersScreenBoxContent(
    private val model: OrdersViewModel,
    private val state: State<OrdersUiState>,
) {
    @Composable
    operator fun BoxScope.invoke() {
        androidx.compose.foundation.layout.Column(Modifier.fillMaxSize()) {
            androidx.compose.foundation.layout.Row(Modifier.padding(16.dp).fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp)) {
                // Each chip takes weight 1f, so the three chips split the row width equally.
                StatChip(tr("অপেক্ষমাণ", "Pending"), state.value.stats.pending.toString(), com.solneno.app.ui.theme.warning, Modifier.weight(1f))
                StatChip(tr("চলমান", "In progress"), state.value.stats.confirmed.toString(), com.solneno.app.ui.theme.info, Modifier.weight(1f))
                StatChip(tr("সম্পন্ন", "Done"), state.value.stats.delivered.toString(), com.solneno.app.ui.theme.emerald, Modifier.weight(1f))
            }
            // Horizontal scroll lets the chip row run past the screen edge when there are many
            // statuses.
            androidx.compose.foundation.layout.Row(
                Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            ) {
                // A null filter stands for no filter, so this chip is selected only while
                // state.value.filter is null.
                FilterChip(selected = state.value.filter == null, onClick = { model.filter(null) }, label = { androidx.compose.material3.Text(tr("সব", "All")) })
                // Each ORDER_STATUSES pair holds a status value s, which is sent to filter and
                // compared for selection, and a label l, which is shown.
                ORDER_STATUSES.forEach { (s, l) -> FilterChip(selected = state.value.filter == s, onClick = { model.filter(s) }, label = { androidx.compose.material3.Text(l) }) }
            }
            when {
                // Branch order matters here. The skeleton and the error box appear only while no
                // orders are held. If loading or an error occurs with orders already present, the
                // list stays visible instead.
                state.value.loading && state.value.orders.isEmpty() -> ListSkeleton()
                state.value.error != null && state.value.orders.isEmpty() -> ErrorBox(state.value.error!!) { model.load() }
                state.value.orders.isEmpty() -> EmptyState(tr("কোনো অর্ডার নেই", "No orders"), tr("অনলাইন দোকান থেকে অর্ডার এলে এখানে দেখা যাবে", "Orders from your online shop appear here"))
                else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp)) {
                    // Keying items by id keeps each card's identity when the list is filtered or
                    // reordered.
                    items(state.value.orders, key = { it.id }) { o ->
                        SoftCard {
                            androidx.compose.foundation.layout.Column(Modifier.padding(14.dp)) {
                                androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                                    androidx.compose.material3.Text(o.customerName, fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold, modifier = Modifier.weight(1f))
                                    // Shows the label matching o.status, or the raw status string
                                    // if no pair matches.
                                    StatusPill(ORDER_STATUSES.firstOrNull { it.first == o.status }?.second ?: o.status)
                                }
                                // Missing parts are dropped, so a phone with a null address shows
                                // just the phone, with no separator.
                                androidx.compose.material3.Text(listOfNotNull(o.customerPhone, o.customerAddress).joinToString(" · "), style = androidx.compose.material3.MaterialTheme.typography.bodySmall)
                                androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                                    androidx.compose.material3.Text(Money.format(o.totalAmount), fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, modifier = Modifier.weight(1f))
                                    NextAction(o) { model.changeStatus(o.id, it) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
