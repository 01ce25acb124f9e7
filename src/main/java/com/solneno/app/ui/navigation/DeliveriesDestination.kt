/*
 * Shows DeliveriesScreen for the deliveries route: calling the extension builds a
 * DeliveriesDestination from the NavHostController, and its invoke operator composes the screen
 * with a back action.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.DeliveriesScreen

internal class DeliveriesDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        // Going back pops this entry off the controller's stack, returning to the entry below it.
        DeliveriesScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "deliveries" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.deliveriesScreen(navController: NavHostController) =
    DeliveriesDestination(navController)(this, currentEntry())
