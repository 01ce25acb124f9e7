/*
 * Shows the business screen for its route; the route function makes a callable wrapper around the
 * shared navigation controller and invokes it in the same composition.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.BusinessScreen

class BusinessComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Going back just pops the current entry.
        BusinessScreen(onBack = { navController.popBackStack() })
    }
}

/** The "business" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.businessScreen(navController: NavHostController) =
    BusinessComposable(navController)(this, currentEntry())
