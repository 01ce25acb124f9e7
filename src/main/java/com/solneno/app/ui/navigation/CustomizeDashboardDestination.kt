/*
 * Adds the dashboard customisation route to a navigation graph; the stored controller lets the
 * screen's exits return to the entry beneath it.
 */
package com.solneno.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solneno.app.ui.screens.dashboard.CustomizeDashboardScreen

/** Dashboard customisation screen; both back and close pop the back stack. */
internal class CustomizeDashboardDestination(private val navController: NavHostController) {
    /**
     * Operator extension: inside a NavGraphBuilder block, calling an instance like a function
     * registers the route.
     */
    operator fun NavGraphBuilder.invoke() {
        composable(route = Routes.CUSTOMIZE_DASHBOARD) {
            CustomizeDashboardScreen(
                onBack = { navController.popBackStack() },
                onDone = { navController.popBackStack() },
            )
        }
    }
}
