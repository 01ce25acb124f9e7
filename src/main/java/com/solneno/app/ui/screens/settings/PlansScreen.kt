package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.PayMethodDto
import com.solneno.app.data.remote.dto.PlanOfferDto
import com.solneno.app.data.remote.dto.PlanStatusDto
import com.solneno.app.data.remote.dto.QueuedPaymentDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.toBdt

/** Subscription plans: the current plan, the catalogue by cycle, buy or trial through the sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlansScreen(
    onBack: () -> Unit,
    onPlanPrinter: () -> Unit,
    vm: PlanPrinterViewModel = hiltViewModel(),
    themeVm: ThemeViewModel = hiltViewModel(),
    payVm: PayMethodsViewModel = hiltViewModel(),
) {
    val state = vm.state.collectAsState()
    val s by state
    val detailOffer = remember { mutableStateOf<PlanOfferDto?>(null) }
    val snack = remember { SnackbarHostState() }
    LaunchedEffect(Unit) { vm.load() }
    LaunchedEffect(s.toast) { s.toast?.let { snack.showSnackbar(it); vm.clearToast() } }
    Scaffold(
        topBar = { AppTopBar(tr("প্ল্যান", "Plans"), onBack = onBack) },
        snackbarHost = { SnackbarHost(snack) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { pad -> Box { PlansScreenBoxContent(pad, state, onPlanPrinter, themeVm, vm, detailOffer) } }

    detailOffer.value?.let { o ->
        AkAlertDialog(
            onDismissRequest = { detailOffer.value = null }, icon = "💎",
            title = { Text(o.name) },
            text = { Text(listOf(o.tagline, if (o.isFree) tr("ফ্রি", "Free") else o.price.toBdt()).filter { it.isNotBlank() }.joinToString("\n")) },
            confirmButton = { PlansScreenBuyButton(vm, o, detailOffer) },
            dismissButton = { TextButton({ detailOffer.value = null }) { Text(tr("বন্ধ", "Close")) } },
        )
    }

    s.buyOffer?.let { offer ->
        val methods by payVm.rows.collectAsState()
        val details = remember(offer) { mutableStateOf(true) }
        val method = remember(offer) { mutableStateOf<String?>(null) }
        val zoomQr = remember { mutableStateOf<String?>(null) }
        val sender = remember(offer) { mutableStateOf("") }
        val trx = remember(offer) { mutableStateOf("") }
        val receipt = remember(offer) { mutableStateOf<String?>(null) }
        ModalBottomSheet(onDismissRequest = { vm.closeBuy() }, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
            BuyPlanSheetContent(
                offer, s.buying, onConfirm = { a, b, m, r -> vm.buy(offer, a, b, m, r) }, onTrial = { vm.startTrial(offer) },
                methods, s.supportPhone, details, methods.firstOrNull { it.slug == method.value }, method, zoomQr, sender, trx, receipt,
            )
        }
        zoomQr.value?.let { url ->
            Dialog(onDismissRequest = { zoomQr.value = null }) {
                Surface(shape = RoundedCornerShape(20.dp)) {
                    QrZoomContent({ zoomQr.value = null }, url, remember { mutableStateOf(1f) }, remember { mutableStateOf(Offset.Zero) })
                }
            }
        }
    }
}

/** The instruction text of a payment method for [price], placeholders filled; "" when it has none. */
internal fun note(m: PayMethodDto, price: Double): String {
    val raw = m.instructions?.takeIf { it.isNotBlank() } ?: m.instructionsEn?.takeIf { it.isNotBlank() } ?: return ""
    val acc = m.account?.trim().orEmpty().ifBlank { "…" }
    return raw.replace("{account}", acc).replace("{number}", acc).replace("{amount}", price.toBdt()).replace("{name}", m.name)
}

@Composable
private fun PlanCard(content: @Composable () -> Unit) = Card(
    shape = RoundedCornerShape(16.dp),
    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
) { Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) { content() } }

@Composable
internal fun CurrentPlanSection(s: PlanUiState, onOpenPrinters: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        CurrentPlanCard(s.plan, onOpenPrinters)
        s.plan?.pendingApplication?.let { p ->
            PlanCard {
                Text(tr("অপেক্ষমাণ আবেদন", "Pending application"), fontWeight = FontWeight.SemiBold)
                Text("${p.invoiceNo} · ${p.amount.toBdt()}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Current plan with its days left and the limits in use. */
@Composable
internal fun CurrentPlanCard(plan: PlanStatusDto?, onOpenPrinters: () -> Unit) = PlanCard {
    Text(tr("বর্তমান প্ল্যান", "Current plan"), style = MaterialTheme.typography.labelMedium)
    Text(plan?.plan?.name ?: tr("ফ্রি", "Free"), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    when {
        plan?.expired == true -> Text(tr("মেয়াদ শেষ", "Expired"), color = MaterialTheme.colorScheme.error)
        plan?.daysLeft != null -> Text(tr("${bnNum(plan.daysLeft)} দিন বাকি", "${plan.daysLeft} days left"), fontWeight = FontWeight.SemiBold)
    }
    plan?.limits?.forEach { l -> Text("${l.label}: ${bnNum(l.used)} / ${bnNum(l.limit)}", style = MaterialTheme.typography.bodySmall,
        color = if (l.full) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant) }
    TextButton(onOpenPrinters) { Text(tr("প্রিন্টার ও প্রিন্ট-সারি", "Printers & print queue")) }
}

/** How to buy: the site's instructions (from the branding) and the video link. */
@Composable
internal fun ThemeSection(themeVm: ThemeViewModel, s: PlanUiState) {
    val brand by themeVm.brand.collectAsState()
    val lines = tr(brand.planInstructions, brand.planInstructionsEn).lines().map { it.trim() }.filter { it.isNotBlank() }
    HowToBuyCard(s.catalog?.videoUrl.orEmpty(), lines)
}

@Composable
internal fun HowToBuyCard(videoUrl: String, instructions: List<String>) {
    if (videoUrl.isBlank() && instructions.isEmpty()) return
    PlanCard {
        Text(tr("কীভাবে কিনবেন", "How to buy"), fontWeight = FontWeight.SemiBold)
        instructions.forEachIndexed { i, line -> Text("${bnNum(i + 1)}. $line", style = MaterialTheme.typography.bodySmall) }
        if (videoUrl.isNotBlank()) Text(videoUrl, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun LazyItemScope.PlanActionsSection(vm: PlanPrinterViewModel, s: PlanUiState) = CycleFilterItem(rememberUpdatedState(s), vm)

@Composable
internal fun LazyItemScope.EmptyPlans(vm: PlanPrinterViewModel) = LoadErrorItem(vm)

@Composable
internal fun PlanOfferRow(offers: List<PlanOfferDto>, onOpen: (PlanOfferDto) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        offers.forEach { PlanGridCard(it, Modifier.weight(1f)) { onOpen(it) } }
        if (offers.size == 1) Spacer(Modifier.weight(1f))
    }
}

/** One plan of the catalogue; marked when it is the current plan. */
@Composable
internal fun PlanGridCard(offer: PlanOfferDto, modifier: Modifier = Modifier, onDetailClick: () -> Unit) {
    Card(modifier.clickable(onClick = onDetailClick), shape = RoundedCornerShape(16.dp),
        border = BorderStroke(if (offer.isCurrent) 2.dp else 1.dp, if (offer.isCurrent) emerald else MaterialTheme.colorScheme.outlineVariant),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(offer.name, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                if (offer.isCurrent) PlanGridCurrentLabel(emerald)
            }
            Text(if (offer.isFree) tr("ফ্রি", "Free") else offer.price.toBdt(), style = MaterialTheme.typography.titleMedium)
            if (offer.trialDays > 0 && !offer.trialUsed) Text(tr("${bnNum(offer.trialDays)} দিনের ট্রায়াল", "${offer.trialDays}-day trial"),
                style = MaterialTheme.typography.labelSmall, color = emerald)
        }
    }
}

@Composable
internal fun LazyItemScope.QueuedHeader(vm: PlanPrinterViewModel, s: PlanUiState) =
    PlanPendingItemContent(vm, rememberUpdatedState(s))(this)

@Composable
internal fun QueuedRow(dto: QueuedPaymentDto) {
    Row(Modifier.fillMaxWidth()) {
        Text(dto.amount.toBdt(), Modifier.weight(1f))
        Text(dto.error ?: dto.status, style = MaterialTheme.typography.bodySmall)
    }
}
