/*
 * Renders the business card tool for its route: the extension function constructs a
 * BusinessCardEntry around the controller on each call and invokes it with the current back stack
 * entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.tools.BusinessCardScreen

internal class BusinessCardEntry(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops one destination off the controller's back stack; the returned flag is not
        // used.
        BusinessCardScreen(onBack = { navController.popBackStack() })
    }
}

/** The "businessCard" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.businessCardScreen(navController: NavHostController) =
    BusinessCardEntry(navController)(this, currentEntry())
