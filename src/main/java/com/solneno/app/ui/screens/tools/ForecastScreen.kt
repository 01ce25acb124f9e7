/*
 * Shows a stock forecast for each product and lets the user place a reorder. ForecastScreen
 * collects ForecastViewModel's state. It passes the data, the live State and the view model to
 * ForecastBody inside a pull-to-refresh that calls load. Selection lives in the view model: each
 * row's checkbox calls toggle with the product id and reads membership from the State, and the
 * floating button calls order. Error, summary, empty and row composables here draw the pieces of
 * that body.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.ForecastRowDto
import com.solneno.app.data.remote.dto.ForecastSummaryDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt
import kotlinx.coroutines.delay

/** Days-of-stock forecast; selected (or, with none selected, running-out) products go into one reorder. */
@Composable
fun ForecastScreen(onBack: () -> Unit, model: ForecastViewModel = hiltViewModel()) {
    val state = model.s.collectAsState()
    val ui = state.value
    // While a toast is set, an effect keyed on its text waits 1800 ms and then asks the view model
    // to clear it. A new text restarts the wait.
    ui.toast?.let { LaunchedEffect(it) { delay(1800); model.clearToast() } }
    Scaffold(
        topBar = { AppTopBar(tr("স্টক পূর্বাভাস", "Stock forecast"), onBack = onBack, subtitle = tr("কবে শেষ হবে, কত আনতে হবে", "When it runs out, how much to reorder")) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { if (!ui.ordering) model.order() },
                containerColor = emerald, contentColor = Color.White,
                icon = { Icon(Icons.Outlined.ShoppingCart, tr("রিঅর্ডার", "Reorder")) },
                text = { Text(if (ui.selected.isEmpty()) tr("রিঅর্ডার", "Reorder") else tr("রিঅর্ডার (${bnNum(ui.selected.size)})", "Reorder (${ui.selected.size})")) },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(loading = ui.loading, onRefresh = { model.load() }, modifier = Modifier.fillMaxSize()) {
            ForecastBody(pad, ui.data, state, model)
        }
    }
}

@Composable
internal fun ForecastErrorCard(err: String) = AppCard { Text(err, color = danger) }

/** Counts per status and the cost of the suggested reorder. */
@Composable
internal fun ForecastSummaryCard(s: ForecastSummaryDto) = AppCard {
    Text(
        tr("শেষ ${bnNum(s.out)} · জরুরি ${bnNum(s.critical)} · শীঘ্রই ${bnNum(s.soon)} · ঠিক আছে ${bnNum(s.healthy)}",
            "Out ${s.out} · critical ${s.critical} · soon ${s.soon} · healthy ${s.healthy}"),
        fontWeight = FontWeight.Bold,
    )
    Text(tr("রিঅর্ডার ${bnNum(s.reorderItems)} টি · ${s.reorderCost.toBdt()}", "Reorder ${s.reorderItems} items · ${s.reorderCost.toBdt()}"), style = MaterialTheme.typography.bodySmall)
}

@Composable
internal fun ForecastEmptyRow() = Text(tr("কোনো পণ্য নেই", "No products yet"), color = MaterialTheme.colorScheme.onSurfaceVariant)

/** One product: status dot, stock and days left, reorder suggestion, and its selection box. */
@Composable
internal fun ForecastRowContent(r: ForecastRowDto, vm: ForecastViewModel, state: State<FcUi>, dot: Color) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The dot colour is chosen by the caller.
        androidx.compose.foundation.layout.Box(Modifier.size(10.dp).background(dot, CircleShape))
        Column(Modifier.weight(1f).padding(start = 10.dp)) {
            Text(r.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(
                tr("মজুদ ${bnNum(r.stock)} · দৈনিক ${bnNum(r.dailyAvg)} · ${r.daysLeft?.let { "${bnNum(it)} দিন" } ?: "—"}",
                    "Stock ${r.stock} · ${r.dailyAvg}/day · ${r.daysLeft?.let { "$it days" } ?: "—"}"),
                style = MaterialTheme.typography.bodySmall,
            )
            // The suggestion line appears only when the reorder quantity is above zero.
            if (r.reorderQty > 0) Text(tr("আনুন ${bnNum(r.reorderQty)} · ${r.reorderCost.toBdt()}", "Reorder ${r.reorderQty} · ${r.reorderCost.toBdt()}"), color = emerald, style = MaterialTheme.typography.labelSmall)
            Text(r.statusLabel.ifBlank { r.status }, style = MaterialTheme.typography.labelSmall)
        }
        // Membership is read from state.value here, so the box follows the latest selection after
        // each toggle.
        Checkbox(checked = r.id in state.value.selected, onCheckedChange = { vm.toggle(r.id) })
    }
}
