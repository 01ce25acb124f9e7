/*
 * Binds the cash-flow screen to the navigation controller, which is the only state the destination
 * keeps.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.finance.CashFlowScreen

internal class CashFlowDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // Back pops this entry, and onOpenRoute passes the screen's string straight to
                    // navigate, so the screen alone picks the target, and that string must match a
                    // route the host graph declares.
                    CashFlowScreen(onBack = { navController.popBackStack() }, onOpenRoute = { r -> navController.navigate(r) })
    }
}

/** The "cashFlow" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.cashFlowScreen(navController: NavHostController) =
    CashFlowDestination(navController)(this, currentEntry())
