/*
 * Routes to QuotesScreen: the extension builds a QuotesDestination around the NavHostController,
 * and invoking it composes the screen with back navigation tied to that controller.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.QuotesScreen

internal class QuotesDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        // The back lambda calls popBackStack on the controller captured at construction.
        QuotesScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "quotes" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.quotesScreen(navController: NavHostController) =
    QuotesDestination(navController)(this, currentEntry())
