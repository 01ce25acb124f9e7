/*
 * Adds the settings destination to the navigation graph and turns each settings menu callback into
 * a navigation call on the shared NavHostController, so SettingsScreen never holds the controller
 * itself. Each callback's target is a fixed route string, except reminders, whose route comes from
 * Routes.reminders(). Every callback except login pushes a new entry, so Back returns to settings.
 * Login uses popUpTo(0), which clears the back stack before showing login, so Back cannot return
 * to settings from there.
 */
package com.solneno.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solneno.app.ui.screens.settings.SettingsScreen

/**
 * As a NavGraphBuilder extension, this can only be called inside a NavHost graph block, and
 * navController must be the controller that hosts that graph.
 */
internal fun NavGraphBuilder.addSettingsRoute(navController: NavHostController) {
    // Each route string passed to navigate below must match a destination registered in the same
    // graph, or navigate throws IllegalArgumentException when the item is tapped.
    composable(Routes.SETTINGS) {
        // None of these calls sets launchSingleTop, so tapping the same item twice pushes two
        // copies of that destination onto the back stack.
        SettingsScreen(
            onNavigateToLogin = { navController.navigate("login") { popUpTo(0) } },
            onNavigateToDashboard = { navController.navigate("dashboard") },
            onNavigateToOrders = { navController.navigate("orders") },
            onNavigateToWarranty = { navController.navigate("warranty") },
            onNavigateToSalary = { navController.navigate("salary") },
            onNavigateToCashFlow = { navController.navigate("cash_flow") },
            onNavigateToAdvances = { navController.navigate("advances") },
            onNavigateToAttendance = { navController.navigate("attendance") },
            onNavigateToLoyalty = { navController.navigate("loyalty") },
            onNavigateToSlipSettings = { navController.navigate("slip_settings") },
            onNavigateToPlan = { navController.navigate("plans") },
            onNavigateToPayMethods = { navController.navigate("pay_methods") },
            onNavigateToCatalog = { navController.navigate("catalog") },
            onNavigateToWarehouses = { navController.navigate("warehouses") },
            onNavigateToForecast = { navController.navigate("forecast") },
            onNavigateToReminders = { navController.navigate(Routes.reminders()) },
            onNavigateToStaff = { navController.navigate("staff") },
            onNavigateToBusiness = { navController.navigate("business") },
            onNavigateToAccounting = { navController.navigate("accounting") },
            onNavigateToDayClose = { navController.navigate("day_close") },
            onNavigateToInstallments = { navController.navigate("installments") },
            onNavigateToBatches = { navController.navigate("batches") },
            onNavigateToDeliveries = { navController.navigate("deliveries") },
            onNavigateToQuotes = { navController.navigate("quotes") },
            onNavigateToCheques = { navController.navigate("cheques") },
            onNavigateToGreetings = { navController.navigate("greetings") },
            onNavigateToAbc = { navController.navigate("abc") },
            onNavigateToTutorials = { navController.navigate("tutorials") },
            onNavigateToReferral = { navController.navigate("referral") },
            onNavigateToHalkhata = { navController.navigate("halkhata") },
            onNavigateToBusinessCard = { navController.navigate("business_card") },
            onNavigateToDataImport = { navController.navigate("data_import") }
        )
    }
}
