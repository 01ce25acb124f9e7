/*
 * Serves the units route by reusing CategoriesScreen with a preset tab, so no separate screen is
 * needed. The class keeps the NavHostController for the back action, and unitsScreen builds and
 * invokes it.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.products.CategoriesScreen

internal class CategoriesFilteredDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Passing initialTab = 2 is the only difference from CategoriesDestination, which uses
        // CategoriesScreen's default tab.
        CategoriesScreen(
            onBack = { navController.popBackStack() },
            initialTab = 2
        )
    }
}

/** The "units" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.unitsScreen(navController: NavHostController) =
    CategoriesFilteredDestination(navController)(this, currentEntry())
