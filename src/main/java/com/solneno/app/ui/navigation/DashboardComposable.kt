/*
 * Shows the dashboard and turns each of its taps into a forward navigation on the shared
 * controller; the route function builds the callable wrapper and invokes it at once. Every
 * callback calls navigate and none pops the stack.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.dashboard.DashboardScreen

class DashboardComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The sale route comes from Routes.newTransaction with "sale"; the transactions callback
        // drops its argument and always opens the same fixed route.
        DashboardScreen(
            onSaleClick = { navController.navigate(Routes.newTransaction("sale")) },
            onTransactionsClick = { _ -> navController.navigate("transactions") },
            onReportsClick = { navController.navigate("reports") },
            onSettingsClick = { navController.navigate("settings") },
            onNotificationsClick = { navController.navigate("notifications") },
            onCustomizeClick = { navController.navigate("customize_dashboard") }
        )
    }
}

/** The "dashboard" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.dashboardScreen(navController: NavHostController) =
    DashboardComposable(navController)(this, currentEntry())
