/*
 * Renders the batches screen as a navigation route, with a new BatchesDestination built around the
 * NavHostController each time the extension is composed, then invoked with this scope and its
 * current entry.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.tools.BatchesScreen

/**
 * Holds no state but the controller.
 */
internal class BatchesDestination(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {

        BatchesScreen(
            onBack = { navController.popBackStack()},
            )
    }
}

/** The "batches" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.batchesScreen(navController: NavHostController) =
    BatchesDestination(navController)(this, currentEntry())
