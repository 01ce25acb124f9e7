/*
 * Shows the installments screen on its route by building a callable wrapper around the shared
 * navigation controller and invoking it in the same composition.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.InstallmentsScreen

class InstallmentsComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Back removes the current entry from the back stack.
        InstallmentsScreen(onBack = { navController.popBackStack() })
    }
}

/** The "installments" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.installmentsScreen(navController: NavHostController) =
    InstallmentsComposable(navController)(this, currentEntry())
