package com.solneno.app.ui.screens.settings

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.ui.components.AppTopBar
import com.solneno.app.ui.components.PlanRequiredDialog
import com.solneno.app.ui.theme.ThemeViewModel
import com.solneno.app.ui.theme.tr

/** The settings hub ("More"): collects the view-model state and draws [SettingsScreenBody]. */
@Composable
fun SettingsScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToDashboard: () -> Unit,
    onNavigateToOrders: () -> Unit,
    onNavigateToWarranty: () -> Unit,
    onNavigateToSalary: () -> Unit,
    onNavigateToCashFlow: () -> Unit,
    onNavigateToAdvances: () -> Unit,
    onNavigateToAttendance: () -> Unit,
    onNavigateToLoyalty: () -> Unit,
    onNavigateToSlipSettings: () -> Unit,
    onNavigateToPlan: () -> Unit,
    onNavigateToPayMethods: () -> Unit,
    onNavigateToCatalog: () -> Unit,
    onNavigateToWarehouses: () -> Unit,
    onNavigateToForecast: () -> Unit,
    onNavigateToReminders: () -> Unit,
    onNavigateToStaff: () -> Unit,
    onNavigateToBusiness: () -> Unit,
    onNavigateToAccounting: () -> Unit,
    onNavigateToDayClose: () -> Unit,
    onNavigateToInstallments: () -> Unit,
    onNavigateToBatches: () -> Unit,
    onNavigateToDeliveries: () -> Unit,
    onNavigateToQuotes: () -> Unit,
    onNavigateToCheques: () -> Unit,
    onNavigateToGreetings: () -> Unit,
    onNavigateToAbc: () -> Unit,
    onNavigateToTutorials: () -> Unit,
    onNavigateToReferral: () -> Unit,
    onNavigateToHalkhata: () -> Unit,
    onNavigateToBusinessCard: () -> Unit,
    onNavigateToDataImport: () -> Unit,
    vm: SettingsViewModel = hiltViewModel(),
    themeVm: ThemeViewModel = hiltViewModel(),
) {
    val query = remember { mutableStateOf("") }
    val askPlan = remember { mutableStateOf(false) }
    val body = SettingsScreenBody(
        vm, onNavigateToLogin, onNavigateToDataImport, query,
        rememberUpdatedState(vm.userName.collectAsState().value.orEmpty()),
        rememberUpdatedState(vm.businessName.collectAsState().value.orEmpty()),
        vm.online.collectAsState(), vm.businessLogo.collectAsState(),
        rememberUpdatedState(vm.avatarUrl.collectAsState().value.orEmpty()),
        vm.pendingCount.collectAsState(), vm.pendingRecords.collectAsState(), vm.businesses.collectAsState(),
        vm.appLock.collectAsState(), vm.alarmNotifs.collectAsState(),
        onNavigateToDashboard, onNavigateToOrders, onNavigateToWarranty, onNavigateToSalary, onNavigateToCashFlow,
        onNavigateToAdvances, onNavigateToAttendance, onNavigateToLoyalty, onNavigateToSlipSettings, onNavigateToPlan,
        onNavigateToPayMethods, themeVm.config.collectAsState(), themeVm.plan.collectAsState(), askPlan,
        onNavigateToBusiness, onNavigateToBusinessCard, onNavigateToStaff, onNavigateToCatalog, onNavigateToWarehouses,
        onNavigateToForecast, onNavigateToReminders, onNavigateToAccounting, onNavigateToDayClose,
        onNavigateToInstallments, onNavigateToBatches, onNavigateToDeliveries, onNavigateToQuotes, onNavigateToCheques,
        onNavigateToGreetings, onNavigateToAbc, onNavigateToTutorials, onNavigateToReferral, onNavigateToHalkhata, themeVm,
    )
    Scaffold(
        topBar = { AppTopBar(tr("সেটিংস", "Settings")) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp),
    ) { pad -> body(pad) }
    // লক করা সুবিধায় ট্যাপ করলে প্ল্যান নিতে বলি
    PlanRequiredDialog(askPlan.value, onDismiss = { askPlan.value = false },
        onUpgrade = { askPlan.value = false; onNavigateToPlan() })
}
