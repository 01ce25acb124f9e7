/*
 * Backs the tutorials route: the extension function wraps the NavHostController in a
 * TutorialsDestination and invokes it, which composes TutorialsScreen with a back callback.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.TutorialsScreen

internal class TutorialsDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        // On back, the top entry is popped off the controller's back stack, revealing the one
        // beneath.
        TutorialsScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "tutorials" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.tutorialsScreen(navController: NavHostController) =
    TutorialsDestination(navController)(this, currentEntry())
