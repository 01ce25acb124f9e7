/*
 * Renders the Halkhata screen with two exits, popping back or navigating to a route the screen
 * supplies; the extension function builds a HalkhataEntry per call and invokes it with the current
 * back stack entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solneno.app.ui.screens.halkhata.HalkhataScreen

internal class HalkhataEntry(private val navController: NavHostController) {
    @Composable operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        HalkhataScreen(
            onBack = { navController.popBackStack() },
            onNavigate = { r -> navController.navigate(r) },
        )
    }
}

/** The "halkhata" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.halkhataScreen(navController: NavHostController) =
    HalkhataEntry(navController)(this, currentEntry())
