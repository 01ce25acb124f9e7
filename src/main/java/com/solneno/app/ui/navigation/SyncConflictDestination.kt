/*
 * Shows the sync conflict screen under the "sync" route. syncScreen builds a
 * SyncConflictDestination around the controller, then invokes its content lambda with the receiver
 * scope and currentEntry(), the same pattern the other destinations here follow.
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.sync.SyncConflictScreen

/**
 * Destination content of [SolneNoAppContent] that shows the sync conflict screen.
 */
internal class SyncConflictDestination(
  private val navController: NavHostController
) {
  /**
   * The screen receives only a back callback, which pops the top entry. Any further navigation has
   * to start from whichever screen lies below it on the stack.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SyncConflictScreen(
            onBack = { navController.popBackStack() },
        )
  }
}

/** The "sync" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.syncScreen(navController: NavHostController) =
    SyncConflictDestination(navController).content(this, currentEntry())
