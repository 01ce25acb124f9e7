/*
 * Binds the reports screen to the navigation controller, turning each of its three callbacks into
 * a route change.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.reports.ReportsScreen

internal class ReportsDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // A party statement route is built from the given value, so 7 gives
                    // "party_statement/7"; other routes pass straight to navigate, and back pushes
                    // the "plans" route instead of popping.
                    ReportsScreen(onOpenPartyStatement = { i -> navController.navigate("party_statement/$i") }, onOpenRoute = { r -> navController.navigate(r) }, onBack = { navController.navigate("plans") })
    }
}

/** The "reports" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.reportsScreen(navController: NavHostController) =
    ReportsDestination(navController)(this, currentEntry())
