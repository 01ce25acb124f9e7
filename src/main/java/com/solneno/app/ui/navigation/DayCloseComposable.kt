/*
 * Shows the day-close screen with two navigation hooks on the shared controller: one pops back,
 * the other pushes any route string the screen hands over.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.finance.DayCloseScreen

class DayCloseComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Any route passed through must match a destination in the graph, or navigate throws.
        DayCloseScreen(
            onBack = { navController.popBackStack() },
            onOpenRoute = { r -> navController.navigate(r) }
        )
    }
}

/** The "dayClose" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.dayCloseScreen(navController: NavHostController) =
    DayCloseComposable(navController)(this, currentEntry())
