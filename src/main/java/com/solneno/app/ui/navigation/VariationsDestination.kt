/*
 * Shows the variations screen as a navigation destination. The class holds the NavHostController,
 * and invoke draws VariationsScreen with back wired to it; variationsScreen builds the class and
 * invokes it with the current entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.products.VariationsScreen

internal class VariationsDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops this entry off the controller's stack, leaving the screen underneath it
        // visible.
        VariationsScreen(onBack = { navController.popBackStack() })
    }
}

/** The "variations" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.variationsScreen(navController: NavHostController) =
    VariationsDestination(navController)(this, currentEntry())
