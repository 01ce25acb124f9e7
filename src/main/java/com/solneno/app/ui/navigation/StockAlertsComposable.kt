/*
 * Shows the stock alerts screen for its route; the route function builds a callable wrapper over
 * the shared navigation controller and calls it at once.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.StockAlertsScreen

class StockAlertsComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The only callback given is back, which pops the current entry.
        StockAlertsScreen(onBack = { navController.popBackStack() })
    }
}

/** The "stockAlerts" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.stockAlertsScreen(navController: NavHostController) =
    StockAlertsComposable(navController)(this, currentEntry())
