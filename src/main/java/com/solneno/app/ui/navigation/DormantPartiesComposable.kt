/*
 * Shows the dormant-parties screen for its route; the route function wraps the shared navigation
 * controller in a callable class and calls it at once.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.DormantPartiesScreen

class DormantPartiesComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The screen's only outgoing action is back, which pops the current entry.
        DormantPartiesScreen(onBack = { navController.popBackStack() })
    }
}

/** The "dormantParties" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.dormantPartiesScreen(navController: NavHostController) =
    DormantPartiesComposable(navController)(this, currentEntry())
