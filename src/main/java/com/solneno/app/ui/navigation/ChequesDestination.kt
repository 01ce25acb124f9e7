/*
 * Connects the cheques route to ChequesScreen; the extension passes the NavHostController into a
 * ChequesDestination, whose invoke operator draws the screen and hands it a back callback.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.ChequesScreen

internal class ChequesDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        // popBackStack returns false and leaves the stack unchanged when there is nothing to pop.
        ChequesScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "cheques" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.chequesScreen(navController: NavHostController) =
    ChequesDestination(navController)(this, currentEntry())
