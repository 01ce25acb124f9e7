/*
 * Shows the brands screen as a navigation destination. The class keeps the NavHostController, and
 * its invoke draws BrandsScreen with a back action tied to that controller; the brandsScreen
 * extension builds the class and calls it with the current entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.products.BrandsScreen

internal class BrandsDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops the top back-stack entry rather than navigating to a named route.
        BrandsScreen(onBack = { navController.popBackStack() })
    }
}

/** The "brands" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.brandsScreen(navController: NavHostController) =
    BrandsDestination(navController)(this, currentEntry())
