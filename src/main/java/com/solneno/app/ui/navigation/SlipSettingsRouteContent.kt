/*
 * Adds the slip settings destination: onBack pops the current entry, and onOpenRoute passes the
 * screen's route string straight to navigate.
 */
package com.solneno.app.ui.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solneno.app.ui.screens.settings.SlipSettingsScreen

internal fun NavGraphBuilder.addSlipSettingsRoute(navController: NavHostController) {
    composable(Routes.SLIP_SETTINGS) {
        SlipSettingsScreen(
            onBack = { navController.popBackStack() },
            onOpenRoute = { route ->
                navController.navigate(route)
            },
        )
    }
}
