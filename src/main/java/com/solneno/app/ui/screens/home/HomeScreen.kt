package com.solneno.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.BrandPullRefresh
import com.solneno.app.ui.components.ErrorBox
import com.solneno.app.ui.components.PlanRequiredDialog
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum

/**
 * The signed-in landing page: header with the bell and scanner, the chosen shortcuts, then
 * [HomeScreenContent] under pull-to-refresh. A code handed back by the scanner is claimed as a
 * web-login QR.
 */
@Composable
fun HomeScreen(
    onAction: (String) -> Unit,
    onOpenReports: () -> Unit,
    onOpenReportsTab: () -> Unit,
    onOpenPos: () -> Unit,
    onOpenNotifications: () -> Unit,
    onCustomizeDashboard: () -> Unit,
    onOpenProfile: () -> Unit,
    onOpenSync: () -> Unit,
    onOpenPlans: () -> Unit,
    onOpenDormantParties: () -> Unit,
    onOpenStockAlerts: () -> Unit,
    onOpenScanner: () -> Unit,
    scannedBarcode: String?,
    onScannedBarcodeConsumed: () -> Unit,
    vm: HomeViewModel = hiltViewModel(),
    themeVm: ThemeViewModel = hiltViewModel(),
) {
    val homeState = vm.state.collectAsState()
    val s by homeState
    val cfgState = themeVm.config.collectAsState()
    val askPlanState = remember { mutableStateOf(false) }
    val editShortcutsState = remember { mutableStateOf(false) }
    var editShortcuts by editShortcutsState
    val snackbar = remember { SnackbarHostState() }
    val lastMessage = remember { mutableStateOf<String?>(null) }

    // লগইনের পর অফলাইনের জন্য স্ন্যাপশট ও রিপোর্ট ক্যাশ আনে
    LaunchedEffect(Unit) { themeVm.ensureOfflinePreload() }
    // স্ক্যানারের ফেরত কোড: ওয়েব-লগইন QR দাবি
    LaunchedEffect(scannedBarcode) {
        val code = scannedBarcode ?: return@LaunchedEffect
        onScannedBarcodeConsumed()
        vm.claimWebLogin(code) { lastMessage.value = it }
    }
    val msg = lastMessage.value
    LaunchedEffect(msg) {
        if (msg != null) { snackbar.showSnackbar(msg); lastMessage.value = null }
    }

    Scaffold(
        topBar = {
            AppTopBar(
                title = s.businessName.ifBlank { tr("হোম", "Home") },
                actions = {
                    IconButton(onClick = onOpenScanner) {
                        Icon(Icons.Default.QrCodeScanner, tr("স্ক্যান", "Scan"))
                    }
                    IconButton(onClick = onOpenNotifications) {
                        BadgedBox(badge = { if (s.unread > 0) Badge { Text(bnNum(s.unread)) } }) {
                            Icon(Icons.Default.Notifications, tr("নোটিফিকেশন", "Notifications"))
                        }
                    }
                    IconButton(onClick = onOpenProfile) {
                        Icon(Icons.Default.AccountCircle, tr("প্রোফাইল", "Profile"))
                    }
                },
                overflowContent = { dismiss ->
                    androidx.compose.material3.DropdownMenuItem(
                        text = { Text(tr("ড্যাশবোর্ড সাজান", "Customize dashboard")) },
                        onClick = { dismiss(); onCustomizeDashboard() },
                    )
                    androidx.compose.material3.DropdownMenuItem(
                        text = { Text(tr("রিপোর্ট", "Reports")) },
                        onClick = { dismiss(); onOpenReportsTab() },
                    )
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            // বেছে নেওয়া শর্টকাটগুলো
            LazyRow(
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(s.shortcuts, key = { it.action }) { sc ->
                    AssistChip(
                        onClick = {
                            if (sc.locked || sc.paid) askPlanState.value = true else onAction(sc.action)
                        },
                        label = { Text(tr(sc.labelBn, sc.labelEn)) },
                        leadingIcon = { Icon(sc.icon, null) },
                    )
                }
            }
            s.error?.let { if (!s.loaded) ErrorBox(it, onRetry = { vm.refresh() }) }
            BrandPullRefresh(
                loading = s.loading && s.loaded,
                onRefresh = { vm.refresh() },
                modifier = Modifier.weight(1f),
            ) {
                HomeScreenContent(
                    onOpenSync, onOpenDormantParties, onOpenStockAlerts, vm, homeState, onOpenPlans,
                    onOpenReports, onOpenReports, cfgState, onAction, onOpenPos, askPlanState,
                    editShortcutsState,
                )
            }
        }
    }

    PlanRequiredDialog(askPlanState.value, { askPlanState.value = false }) {
        askPlanState.value = false
        onOpenPlans()
    }
    if (editShortcuts) {
        val chosen = s.shortcuts.map { it.action }.toSet()
        AkAlertDialog(
            onDismiss = { editShortcuts = false },
            title = { Text(tr("শর্টকাট বাছুন", "Choose shortcuts")) },
            text = {
                LazyColumn(Modifier.heightIn(max = 420.dp)) {
                    items(ALL_SHORTCUTS.size) { i -> ShortcutEditorItem(chosen, vm, i) }
                }
            },
            confirm = { TextButton(onClick = { editShortcuts = false }) { Text(tr("ঠিক আছে", "Done")) } },
            dismiss = {
                TextButton(onClick = { vm.resetShortcuts() }) { Text(tr("আগের মতো", "Reset")) }
            },
        )
    }
}
