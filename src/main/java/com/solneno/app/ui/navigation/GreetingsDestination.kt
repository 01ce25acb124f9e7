/*
 * Composes GreetingsScreen for the greetings route; the extension function creates a
 * GreetingsDestination holding the NavHostController and invokes it with the animated scope and
 * current back-stack entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.GreetingsScreen

internal class GreetingsDestination(private val navController: NavHostController) {

    /**
     * Called through operator syntax, as in GreetingsDestination(navController)(scope, entry).
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        GreetingsScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "greetings" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.greetingsScreen(navController: NavHostController) =
    GreetingsDestination(navController)(this, currentEntry())
