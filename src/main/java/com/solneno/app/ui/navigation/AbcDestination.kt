/*
 * Wires the abc screen into navigation: the extension function wraps the shared NavHostController
 * in an AbcDestination and invokes it, and the screen's back action goes to that same controller.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.AbcScreen

internal class AbcDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        // Back pops the top back-stack entry.
        AbcScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "abc" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.abcScreen(navController: NavHostController) =
    AbcDestination(navController)(this, currentEntry())
