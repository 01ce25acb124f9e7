/*
 * Shows the about screen as navigation content. aboutScreen builds a new AboutDestination around
 * the given controller on each call, then invokes its content lambda with its own scope and the
 * entry returned by currentEntry().
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.about.AboutScreen

/**
 * Destination content of [SolneNoAppContent] that shows the about screen.
 */
internal class AboutDestination(
  private val navController: NavHostController
) {
  /**
   * The only way out is back, which pops the top entry and returns to whatever entry lay beneath
   * it on the controller's stack.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AboutScreen(onBack = { navController.popBackStack() })
  }
}

/** The "about" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.aboutScreen(navController: NavHostController) =
    AboutDestination(navController).content(this, currentEntry())
