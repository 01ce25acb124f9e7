/*
 * Shows the help screen under the "support" route. supportScreen wraps the controller in a
 * HelpDestination and invokes its content lambda with the receiver scope and the entry from
 * currentEntry().
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.about.HelpScreen

/**
 * Destination content of [SolneNoAppContent] that shows the help screen.
 */
internal class HelpDestination(
  private val navController: NavHostController
) {
  /**
   * The screen gets only a back callback, so it can open no further routes and leaves by popping
   * its own entry.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    HelpScreen(onBack = { navController.popBackStack() })
  }
}

/** The "support" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.supportScreen(navController: NavHostController) =
    HelpDestination(navController).content(this, currentEntry())
