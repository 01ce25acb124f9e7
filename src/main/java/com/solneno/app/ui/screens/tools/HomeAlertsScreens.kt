/*
 * Holds two alert screens that both use HomeAlertsViewModel: customers with dues and no recent
 * transactions, and products whose stock is low or out. Each screen collects the view model's
 * state and starts its load once when it enters composition and again on pull-to-refresh. It then
 * hands the State to a content builder, and the row composables here draw one customer or one
 * product. DORMANT_DAYS is passed both to the dormant load and to that screen's content.
 */
package com.solneno.app.ui.screens.tools

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.DormantPartyDto
import com.solneno.app.data.remote.dto.StockAlertItemDto
import com.solneno.app.ui.components.AppCard
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.EmptyState
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.dialPhone
import com.solneno.app.util.openWhatsApp
import com.solneno.app.util.toBdt

/** Customers with dues and no transaction for [DORMANT_DAYS]+ days. */
private const val DORMANT_DAYS = 30

@Composable
fun DormantPartiesScreen(onBack: () -> Unit, model: HomeAlertsViewModel = hiltViewModel()) {
    val state = model.s.collectAsState()
    // The Unit key runs the load once per entry into composition, and refresh repeats it with the
    // same day count.
    LaunchedEffect(Unit) { model.loadDormant(DORMANT_DAYS) }
    Scaffold(
        topBar = { AppTopBar(tr("নিষ্ক্রিয় কাস্টমার", "Dormant customers"), onBack = onBack, subtitle = tr("বাকি আছে, লেনদেন নেই", "Dues but no recent transactions")) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(loading = state.value.loading, onRefresh = { model.loadDormant(DORMANT_DAYS) }, modifier = Modifier.fillMaxSize()) {
            // The returned content is invoked with this block's receiver.
            DormantPartiesContent(pad, state, DORMANT_DAYS)(this)
        }
    }
}

/** One dormant customer: due, last transaction, and call / WhatsApp. */
@Composable
internal fun DormantRow(p: DormantPartyDto) {
    val ctx = LocalContext.current
    AppCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(p.name, fontWeight = FontWeight.SemiBold)
                // A null phone shows as a dash here, and the contact buttons are left out below.
                Text(p.phone ?: "—", style = MaterialTheme.typography.bodySmall)
            }
            Text(p.balance.toBdt(), color = danger, fontWeight = FontWeight.Bold)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null day count means the customer has no transaction at all, so that label
            // replaces the day count.
            p.days?.let { DormantDaysLabel(it)() } ?: Text(tr("কোনো লেনদেন নেই", "No transactions"), style = MaterialTheme.typography.labelSmall)
            // The weighted date takes the leftover width, which pushes the contact buttons to the
            // row's end.
            Text(p.lastTrxDate.orEmpty(), Modifier.weight(1f).padding(start = 6.dp), style = MaterialTheme.typography.labelSmall)
            // ফোন থাকলে যোগাযোগ
            p.phone?.takeIf { it.isNotBlank() }?.let { ph ->
                TextButton(onClick = { ctx.dialPhone(ph) }) { Text(tr("কল", "Call")) }
                // The WhatsApp message carries the due amount in the same format shown on the
                // card.
                TextButton(onClick = { ctx.openWhatsApp(ph, tr("আপনার বাকি ${p.balance.toBdt()}", "Your due is ${p.balance.toBdt()}")) }) { Text("WhatsApp") }
            }
        }
    }
}

@Composable
fun StockAlertsScreen(onBack: () -> Unit, model: HomeAlertsViewModel = hiltViewModel()) {
    val state = model.s.collectAsState()
    val ctx = LocalContext.current
    // The Unit key runs the stock load once per entry into composition, and refresh repeats it.
    LaunchedEffect(Unit) { model.loadStock() }
    Scaffold(
        topBar = { AppTopBar(tr("কম স্টক", "Low stock"), onBack = onBack, subtitle = tr("সীমার নিচে বা শেষ", "Below limit or out")) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,
    ) { pad ->
        BrandPullRefresh(loading = state.value.loading, onRefresh = { model.loadStock() }, modifier = Modifier.fillMaxSize()) {
            StockAlertsBoxContent(pad, state, ctx)
        }
    }
}

@Composable
internal fun LazyItemScope.StockErrorItem(error: String) = StockAlertText(error)(this)

@Composable
internal fun LazyItemScope.StockHeaderItem(state: androidx.compose.runtime.State<HomeAlertsUi>, context: android.content.Context) =
    StockAlertCard(state, context)(this)

@Composable
internal fun EmptyStockItem() = EmptyState(tr("সব পণ্যে যথেষ্ট স্টক", "Every product has enough stock"))

/** One product: current stock against its alert limit. */
@Composable
internal fun StockAlertItem(item: StockAlertItemDto) = AppCard {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(item.name, Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
        Text(
            tr("মজুদ ${bnNum(item.stock)} / সীমা ${bnNum(item.alert)}", "Stock ${item.stock} / limit ${item.alert}"),
            color = if (item.stock <= 0) danger else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
