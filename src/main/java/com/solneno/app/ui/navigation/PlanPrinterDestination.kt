/*
 * Wraps the plan-printer screen as a navigation destination that forwards both of its callbacks to
 * the host controller given at construction: back pops the stack, and any route the screen reports
 * is navigated to unchanged.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.settings.PlanPrinterScreen

class PlanPrinterDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The screen picks the target, because onNavigate hands its route string straight to
        // navigate.
        PlanPrinterScreen(
            onBack = { navController.popBackStack() },
            onNavigate = { route -> navController.navigate(route) }
        )
    }
}

/** The "planPrinter" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.planPrinterScreen(navController: NavHostController) =
    PlanPrinterDestination(navController)(this, currentEntry())
