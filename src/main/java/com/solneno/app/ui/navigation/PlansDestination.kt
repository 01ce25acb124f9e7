/*
 * Wraps the plans screen as a navigation destination whose callbacks act on the host controller
 * given at construction: back pops the stack, and the plan-printer action pushes a fixed route.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.settings.PlansScreen

class PlansDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The route string "plan_printer" is hard-coded here and must match a route registered in
        // the controller's graph for navigate to succeed.
        PlansScreen(
            onBack = { navController.popBackStack() },
            onPlanPrinter = { navController.navigate("plan_printer") }
        )
    }
}

/** The "plans" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.plansScreen(navController: NavHostController) =
    PlansDestination(navController)(this, currentEntry())
