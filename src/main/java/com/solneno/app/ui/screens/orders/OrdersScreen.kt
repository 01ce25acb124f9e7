/*
 * Shows online orders as a scrollable list with summary counters, lets the user confirm pending
 * orders, and opens a bottom sheet to move an order between statuses. State flows from the view
 * model's state into OrdersScreen, which hands each order to OrderCard and the selected order to
 * OrderDetailSheet. User actions return to the model as calls to load, select, confirm,
 * changeStatus and clearMessage. The status keys in ORDER_STATUSES are shared by the label lookup,
 * the card's colour choice and the sheet's status buttons.
 */
package com.solneno.app.ui.screens.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.OnlineOrderDto
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.OverflowMenuItems
import com.solneno.app.ui.components.Pill
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.info
import com.solneno.app.ui.theme.tr
import com.solneno.app.ui.theme.warning
import com.solneno.app.util.toBdt
import com.solneno.app.util.toQty

/** Online order pipeline. */

internal val ORDER_STATUSES = listOf(
    "pending" to tr("অপেক্ষমাণ", "Pending"),
    "confirmed" to "নিশ্চিত",
    "processing" to "প্রস্তুত হচ্ছে",
    "delivered" to "ডেলিভারি হয়েছে",
    "cancelled" to tr("বাতিল", "Cancelled"))

/**
 * Returns the label paired with the key in ORDER_STATUSES. An unlisted key such as "returned"
 * falls through to the raw key, so an unknown status still shows text instead of nothing.
 */
internal fun orderStatusLabel(key: String): String =
    ORDER_STATUSES.firstOrNull { it.first == key }?.second ?: key

@Composable
internal fun OrdersScreen(onBack: () -> Unit, model: OrdersViewModel = hiltViewModel(), onOpenRoute: (String) -> Unit = {}) {
    val state by model.state.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on both message and error, so the effect restarts whenever either changes, and message
    // wins when both are set. showSnackbar suspends until the snackbar is dismissed or times out,
    // so clearMessage runs only after the text has been shown.
    LaunchedEffect(state.message, state.error) {
        val msg = state.message ?: state.error
        if (msg != null) { snackbar.showSnackbar(msg); model.clearMessage() }
    }

    Scaffold(
        topBar = {
            AppTopBar(
                title = tr("অনলাইন অর্ডার", "Online orders"),
                onBack = onBack,
                menu = { onDismiss -> OverflowMenuItems(onOpenRoute, onDismiss) },
                actions = { IconButton(onClick = { model.load() }) { Icon(Icons.Default.Refresh, contentDescription = null) } },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        contentWindowInsets = WindowInsets(0.dp),
    ) { padding ->
        BrandPullRefresh(state.loading, { model.load() }, Modifier.padding(padding).fillMaxSize()) {
            // The pull-to-refresh wrapper and the top bar's refresh icon both call model.load, and
            // state.loading drives the refresh indicator.
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The stats row is the list's first item, so it scrolls away with the orders. With
                // weights 1, 1, 1.4 and 1 (4.4 in total), the revenue chip gets about 32% of the
                // row width and each other chip about 23%, before spacing.
                item {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        StatChip(tr("নতুন", "Pending"), state.pendingCount.toString(), warning, Modifier.weight(1f))
                        StatChip(tr("চলমান", "Active"), state.activeCount.toString(), info, Modifier.weight(1f))
                        StatChip("আয়", toBdt(state.revenue), emerald, Modifier.weight(1.4f))
                        // Total counts every order in the list whatever its status, while the
                        // pending and active counts come precomputed from the state.
                        StatChip(tr("মোট", "Total"), state.orders.size.toString(), MaterialTheme.colorScheme.primary, Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(6.dp))
                }
                // The empty-list text is shown only when not loading, so a first load shows the
                // refresh indicator rather than a false "no orders" line.
                if (!state.loading && state.orders.isEmpty()) {
                    item { Text(tr("কোনো অনলাইন অর্ডার নেই", "No online orders yet."), color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
                // Keying by id keeps each card's identity across refreshes and reorders. Ids must
                // be unique, because LazyColumn throws on duplicate keys.
                items(state.orders, key = { it.id }) { order ->
                    OrderCard(order, onClick = { model.select(order) }, onConfirm = { model.confirm(order.id) })
                }
            }
        }
    }

    // The sheet lives outside the Scaffold and is shown exactly while state.selected is non-null.
    // Closing it calls select(null), and a status change sends the id of the order captured here.
    state.selected?.let { order ->
        OrderDetailSheet(order, onClose = { model.select(null) }, onStatus = { status -> model.changeStatus(order.id, status) })
    }
}

/**
 * A small card with a label over a bold value in the given colour. The caller passes the modifier
 * so it can set the chip's row weight.
 */
@Composable
private fun StatChip(label: String, value: String, color: Color, modifier: Modifier = Modifier) {
    Card(modifier, shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
        Column(Modifier.padding(12.dp)) {
            Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(value, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = color)
        }
    }
}

/** A single online order; tapping it opens the details, pending orders get a confirm button. */
@Composable
private fun OrderCard(order: OnlineOrderDto, onClick: () -> Unit, onConfirm: () -> Unit) {
    // Maps status keys to colours. "confirmed" and "processing" share info, while anything not
    // listed, including "cancelled" and unknown keys, gets danger.
    val statusColor = when (order.status) {
        "pending" -> warning
        "confirmed", "processing" -> info
        "delivered" -> emerald
        else -> danger
    }
    Card(onClick = onClick, shape = RoundedCornerShape(14.dp)) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(order.customerName, fontWeight = FontWeight.Medium)
                    Text("${order.orderNo} · ${order.customerPhone}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text(toBdt(order.total), color = emerald, fontWeight = FontWeight.Bold)
                    Pill(orderStatusLabel(order.status), statusColor)
                }
            }
            // The item summary row is skipped entirely for an order with no items.
            if (order.items.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                // Lists every item as name ×quantity, separated by commas, and clips the result to
                // two lines so long orders keep the card compact.
                Text(order.items.joinToString(", ") { "${it.name} ×${it.qty.toQty()}" }, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 2)
            }
            // The confirm button appears only for "pending" orders. It goes through model.confirm,
            // not the changeStatus path the sheet uses.
            if (order.status == "pending") {
                Spacer(Modifier.height(10.dp))
                Button(onConfirm, Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) { Text(tr("অনুমোদন + স্টক কমানো", "Approve + deduct stock")) }
            }
        }
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun OrderDetailSheet(order: OnlineOrderDto, onClose: () -> Unit, onStatus: (String) -> Unit) {
    // A swipe-down or a scrim tap dismisses the sheet through onClose, which clears the selection
    // in the model.
    ModalBottomSheet(onClose) {
        Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 32.dp)) {
            Text(order.orderNo, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text("${order.customerName} · ${order.customerPhone}", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The address line and its spacer appear only when deliveryAddress is non-null.
            order.deliveryAddress?.let { Spacer(Modifier.height(4.dp)); Text("📍 $it", style = MaterialTheme.typography.bodySmall) }
            HorizontalDivider(Modifier.padding(vertical = 14.dp))
            // Each row shows the item's own total field. Line totals, the delivery charge and the
            // grand total are displayed as received, not recomputed here.
            order.items.forEach { item ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    Text("${item.name} × ${item.qty.toQty()}", Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                    Text(toBdt(item.total), fontWeight = FontWeight.Medium)
                }
            }
            HorizontalDivider(Modifier.padding(vertical = 10.dp))
            Row(Modifier.fillMaxWidth()) {
                Text(tr("ডেলিভারি", "Delivery"), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                Text(toBdt(order.deliveryCharge), style = MaterialTheme.typography.bodySmall)
            }
            Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
                Text(tr("সর্বমোট", "Grand total"), Modifier.weight(1f), fontWeight = FontWeight.Bold)
                Text(toBdt(order.total), color = emerald, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(18.dp))
            Text(tr("অবস্থা পরিবর্তন", "Change status"), style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // chunked(2) lays the statuses out two per row. Five statuses give three rows:
                // pending with confirmed, processing with delivered, and cancelled alone.
                ORDER_STATUSES.chunked(2).forEach { pair ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The button for the order's current status is disabled, so the same
                        // status cannot be sent again.
                        pair.forEach { (s, label) ->
                            OutlinedButton(onClick = { onStatus(s) }, modifier = Modifier.weight(1f), enabled = order.status != s) { Text(label, fontSize = 13.sp) }
                        }
                        // A lone button in the last row gets a weighted spacer beside it, so it
                        // keeps half the width instead of stretching across the row.
                        if (pair.size == 1) Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
